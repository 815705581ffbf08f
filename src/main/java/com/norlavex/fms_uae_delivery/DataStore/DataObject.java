/*
 * Holds one downloaded row as two final fields, its column_id key and the ContentValues to write;
 * the getter returns the same ContentValues object, so edits by a caller change this row.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import android.content.ContentValues;

/**
 * One downloaded row: its column_id and the values to insert.
 */
public class DataObject {
    private final String columnId;
    private final ContentValues contentValues;

    public DataObject(String columnId, ContentValues contentValues) {
        this.columnId = columnId;
        this.contentValues = contentValues;
    }

    public String getColumnId() {
        return columnId;
    }

    public ContentValues getContentValues() {
        return contentValues;
    }
}
