/*
 * A mutable category that carries only a numeric id, which is 0 until it is set.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

public class Category {
    private int id;

    public Category() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
