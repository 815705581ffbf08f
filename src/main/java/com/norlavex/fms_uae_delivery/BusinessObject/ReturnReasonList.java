/*
 * Collects ReturnReason entries; the setter keeps the caller's list by reference, so changes made
 * through either reference show in both.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class ReturnReasonList {
    private ArrayList<ReturnReason> returnReasonArray = new ArrayList<>();

    public ArrayList<ReturnReason> getReturnReasonArray() {
        return returnReasonArray;
    }

    public void setReturnReasonArray(ArrayList<ReturnReason> returnReasonArray) {
        this.returnReasonArray = returnReasonArray;
    }

    public void add(ReturnReason returnReason){
        this.returnReasonArray.add(returnReason);
    }
}
