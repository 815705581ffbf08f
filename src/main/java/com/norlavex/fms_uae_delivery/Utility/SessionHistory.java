/*
 * A process-wide static list of SalesRepresentative objects, shared by every caller. add skips any
 * entry whose employee code matches one already in the list, and clear empties it.
 */
package com.norlavex.fms_uae_delivery.Utility;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;

import java.util.ArrayList;

public class SessionHistory {

    static ArrayList<SalesRepresentative> salesRepresentativeArray = new ArrayList<SalesRepresentative>();

    public static ArrayList<SalesRepresentative> getSalesRepresentativeArray() {
        return salesRepresentativeArray;
    }

    public static void setSalesRepresentativeArray(ArrayList<SalesRepresentative> salesRepresentativeArray) {
        // Stores the caller's list object itself, so later add and clear calls change that
        // caller's list.
        SessionHistory.salesRepresentativeArray = salesRepresentativeArray;
    }

    public static void add(SalesRepresentative salesRepresentative){
        if(!isExist(salesRepresentative))
            salesRepresentativeArray.add(salesRepresentative);
    }

    public static boolean isExist(SalesRepresentative salesRepresentativeNew){
        boolean exist = false;
        for(SalesRepresentative salesRepresentative:salesRepresentativeArray){
            // Duplicates are decided by getEmpCode() alone, not by object identity. The loop keeps
            // scanning every entry even after it finds a match.
            if(salesRepresentative.getEmpCode() == salesRepresentativeNew.getEmpCode())
                exist = true;
        }
        return exist;
    }

    public static void clear(){
        salesRepresentativeArray.clear();
    }
}
