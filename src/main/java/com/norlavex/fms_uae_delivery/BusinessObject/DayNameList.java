/*
 * Keeps the seven weekdays as DayName entries numbered 1 for Sunday through 7 for Saturday, and
 * builds a second list of days picked by number for callers to read.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class DayNameList {
    ArrayList<DayName> dayNameListArray = new ArrayList<>();
    ArrayList<DayName> tempDayNameListArray = new ArrayList<>();

    /**
     * Numbering starts with Sunday, so id 1 is Sunday, id 2 is Monday and id 7 is Saturday.
     */
    public DayNameList() {
        super();
        dayNameListArray.add(new DayName(1, "Sunday"));
        dayNameListArray.add(new DayName(2, "Monday"));
        dayNameListArray.add(new DayName(3, "Tuesday"));
        dayNameListArray.add(new DayName(4, "Wednesday"));
        dayNameListArray.add(new DayName(5, "Thursday"));
        dayNameListArray.add(new DayName(6, "Friday"));
        dayNameListArray.add(new DayName(7, "Saturday"));
    }

    /**
     * Appends a fresh copy of the day whose id equals frequencyDays to the second list; for
     * example, 2 appends Monday. A value outside 1 to 7 adds nothing, and the second list is never
     * cleared here, so repeated calls accumulate.
     */
    public void generateDays(int frequencyDays) {

        for(DayName day : dayNameListArray) {
            if(day.getId() == frequencyDays) {
                tempDayNameListArray.add(new DayName(day.getId(), day.getCode()));
            }
        }
    }

    public ArrayList<DayName> getTempDayNameListArray() {
        return tempDayNameListArray;
    }

    public void setTempDayNameListArray(ArrayList<DayName> tempDayNameListArray) {
        this.tempDayNameListArray = tempDayNameListArray;
    }

    public ArrayList<DayName> getDayNameListArray() {
        return dayNameListArray;
    }

    /**
     * Copies the given entries into the held list after clearing it, so the seven defaults are
     * replaced rather than extended.
     */
    public void setDayNameListArray(ArrayList<DayName> dayNameListArray) {
        this.dayNameListArray.clear();
        for(DayName dayName : dayNameListArray) {
            this.dayNameListArray.add(dayName);
        }
    }

    public void add(DayName dayName) {
        dayNameListArray.add(dayName);
    }
}
