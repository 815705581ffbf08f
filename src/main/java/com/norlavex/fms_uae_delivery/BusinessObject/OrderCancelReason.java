/*
 * An immutable id and name pair, set once through the constructor and only read afterwards.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

public class OrderCancelReason {
    private int id;
    private String name;

    public OrderCancelReason(int id, String name) {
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
