/*
 * An immutable id and name pair, set once in the constructor and exposed only through getters.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

public class StatusChangeReason {
    private int id;
    private String name;

    public StatusChangeReason(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
