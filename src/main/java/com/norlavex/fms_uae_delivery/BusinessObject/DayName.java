package com.norlavex.fms_uae_delivery.BusinessObject;

/**
 * Week day: id 1 = Sunday .. 7 = Saturday, code = English day name.
 */
public class DayName {
    private int id;
    private String code;

    /**
     * There is no range check, so an id outside 1..7 is stored as given.
     */
    public DayName(int id, String code) {
        this.id = id;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
