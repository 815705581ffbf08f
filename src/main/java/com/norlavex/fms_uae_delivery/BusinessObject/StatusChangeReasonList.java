/*
 * Holds a list of StatusChangeReason objects.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class StatusChangeReasonList {
    private ArrayList<StatusChangeReason> statusChangeReasonArray = new ArrayList<>();

    public ArrayList<StatusChangeReason> getStatusChangeReasonArray() {
        return statusChangeReasonArray;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes through either reference
     * show in both.
     */
    public void setStatusChangeReasonArray(ArrayList<StatusChangeReason> statusChangeReasonArray) {
        this.statusChangeReasonArray = statusChangeReasonArray;
    }

    /**
     * Despite its name, the parameter is a single reason, which is appended to the list.
     */
    public void add(StatusChangeReason statusChangeReasonArray) {
        this.statusChangeReasonArray.add(statusChangeReasonArray);
    }
}
