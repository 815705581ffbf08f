/*
 * A mutable attendance type with an id, a name and a code, ordered so that lists of types can be
 * sorted by id.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import androidx.annotation.NonNull;

/**
 * Natural order is by typeId.
 */
public class AttendanceType implements Comparable<AttendanceType> {
    private int typeId;
    private String name, code;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int compareTo(@NonNull AttendanceType o) {
        // The result is negative when this id is lower and zero when the ids are equal; for
        // example, 2 against 5 gives -3.
        return typeId - o.typeId;
    }
}
