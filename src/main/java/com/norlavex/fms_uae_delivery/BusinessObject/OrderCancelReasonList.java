/*
 * Collects OrderCancelReason entries; the getter hands out the live list and the setter swaps in
 * the caller's list by reference, so later changes on either side are shared.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class OrderCancelReasonList {
    private ArrayList<OrderCancelReason> orderCancelReasonArray = new ArrayList<>();

    public ArrayList<OrderCancelReason> getOrderCancelReasonArray() {
        return orderCancelReasonArray;
    }

    public void setOrderCancelReasonArray(ArrayList<OrderCancelReason> orderCancelReasonArray) {
        this.orderCancelReasonArray = orderCancelReasonArray;
    }

    public void add(OrderCancelReason cancelReason) {
        this.orderCancelReasonArray.add(cancelReason);
    }
}
