/*
 * Holds a list of TargetValue entries and sums their target, achieved and shortfall amounts in
 * list order.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class TargetValueList {

    ArrayList<TargetValue> targetValueArray = new ArrayList<TargetValue>();

    public ArrayList<TargetValue> getTargetValueArray() {
        return targetValueArray;
    }

    public void setTargetValueArray(ArrayList<TargetValue> targetValueArray) {
        this.targetValueArray = targetValueArray;
    }

    public void add(TargetValue targetValueArray) {
        this.targetValueArray.add(targetValueArray);
    }


    /**
     * Adds up the target amounts. An empty list gives 0.
     */
    public double totalTargetAmount() {
        double targetTotal = 0;
        for (TargetValue tv : targetValueArray) {
            targetTotal = targetTotal + tv.getTargetValue();
        }

        return targetTotal;
    }

    public double totalAchiveAmount() {
        double achieveTotal = 0;
        for (TargetValue tv : targetValueArray) {
            achieveTotal = achieveTotal + tv.getAchievementValue();
        }

        return achieveTotal;
    }


    /**
     * For each entry, adds its target and then subtracts its achievement. Targets of 100 and 200
     * with achievements of 80 and 250 give 20 plus -50, which is -30. That equals the total target
     * minus the total achieved.
     */
    public double totalShortFallAmount() {
        double shortFallTotal = 0;
        for (TargetValue tv : targetValueArray) {
            shortFallTotal = shortFallTotal + tv.getTargetValue()-tv.getAchievementValue();
        }

        return shortFallTotal;
    }

}
