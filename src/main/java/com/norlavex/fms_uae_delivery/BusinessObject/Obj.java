/*
 * A loose mutable holder. It serves either as an id, code and name choice fixed at construction,
 * or as any payload with a count. Only count and object can change after construction.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

/**
 * Generic holder: an (id, code, name) choice, or any object with a count.
 */
public class Obj {
    private int id, count;
    private String code, name;
    /**
     * The field is typed as Object, so callers must cast it back to its real type.
     */
    private Object object;

    public Obj() {
    }

    public Obj(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
