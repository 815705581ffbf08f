/*
 * A mutable note on a cheque: the collection it belongs to, the text, when it was written and who
 * wrote it.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

/**
 * A note on a tracked cheque.
 */
public class ChequeNote {
    /**
     * All four fields are plain strings, and the date-time is neither parsed nor checked.
     */
    private String collectionId, note, dateTime, noteBy;

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNoteBy() {
        return noteBy;
    }

    public void setNoteBy(String noteBy) {
        this.noteBy = noteBy;
    }
}
