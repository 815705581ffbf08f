/*
 * Keeps an ordered in-memory list of SalesRepresentative objects and sums one money field across
 * that list for team totals. Callers fill it with add or setSalesRepresentativeArray. The totals
 * are recomputed by a full pass on each call, so they reflect the list's content at the moment of
 * the call.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class SalesRepresentativeList  {

    /**
     * The same list instance lives as long as this object, because setSalesRepresentativeArray
     * refills it instead of replacing it. A reference taken from the getter therefore stays live
     * and sees later changes.
     */
    ArrayList<SalesRepresentative> salesRepresentativeArray;

    public SalesRepresentativeList() {
        this.salesRepresentativeArray = new ArrayList<>();
    }

    public ArrayList<SalesRepresentative> getSalesRepresentativeArray() {
        return salesRepresentativeArray;
    }

    /**
     * Clears the list, then copies the given list element by element. Passing the list returned by
     * getSalesRepresentativeArray leaves it empty, because clear runs before the copy. A null
     * argument throws NullPointerException in the loop.
     */
    public void setSalesRepresentativeArray(ArrayList<SalesRepresentative> salesRepresentativeArray) {
        this.salesRepresentativeArray.clear();
        for (SalesRepresentative item :
                salesRepresentativeArray) {
            this.salesRepresentativeArray.add(item);
        }
    }

    public void add(SalesRepresentative salesRepresentative) {
        salesRepresentativeArray.add(salesRepresentative);
    }
    public void clear() {
        salesRepresentativeArray.clear();
    }
    /**
     * Each total starts at 0 and adds one field per element, so an empty list gives 0.0. For
     * example, order amounts of 100.5 and 50 give 150.5.
     */
    public double totalOrderAmount(){
        double amount = 0D;
        for (SalesRepresentative item : salesRepresentativeArray) {
            amount=amount+item.getOrderAmount();
        }
        return amount;
    }

    public double totalTargetAmount(){
        double amount = 0D;
        for (SalesRepresentative item : salesRepresentativeArray) {
            amount=amount+item.getTotalTarget();
        }
        return amount;
    }

    public double totalMTDDelivery(){
        double amount = 0D;
        for (SalesRepresentative item : salesRepresentativeArray) {
            amount=amount+item.getMtdDelivery();
        }
        return amount;
    }

    /**
     * Sums the last-month figure; totalMTDYDelivery below sums the last-year figure instead.
     */
    public double totalMTDMDelivery(){
        double amount = 0D;
        for (SalesRepresentative item : salesRepresentativeArray) {
            amount=amount+item.getLastMonthMTDDelivery();
        }
        return amount;
    }
    public double totalMTDYDelivery(){
        double amount = 0D;
        for (SalesRepresentative item : salesRepresentativeArray) {
            amount=amount+item.getLastYearMTDDelivery();
        }
        return amount;
    }
    public double totalMTDOrder(){
        double amount = 0D;
        for (SalesRepresentative item : salesRepresentativeArray) {
            amount=amount+item.getMtdOrder();
        }
        return amount;
    }


}
