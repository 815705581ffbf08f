/*
 * Holds Bank entries in one list; setBankArray copies the given entries into it, so later changes
 * to the caller's list are not reflected here.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class BankList {
    ArrayList<Bank> bankArray = new ArrayList<>();

    public ArrayList<Bank> getBankArray() {
        return bankArray;
    }

    public void setBankArray(ArrayList<Bank> bankArray) {
        this.bankArray.clear();
        for(Bank bank : bankArray) {
            this.bankArray.add(bank);
        }
    }

    public void add(Bank bank) {
        bankArray.add(bank);
    }
}
