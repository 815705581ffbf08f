/*
 * Wraps a list of ChequeNote entries: the setter empties it and copies in the given entries, add
 * appends, and clear empties it. The getter returns the live list, so edits through it change this
 * object.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class ChequeNoteList {
    private ArrayList<ChequeNote> chequeNoteArray = new ArrayList<>();

    public ArrayList<ChequeNote> getChequeNoteArray() {
        return chequeNoteArray;
    }

    public void setChequeNoteArray(ArrayList<ChequeNote> chequeNoteArray) {
        this.chequeNoteArray.clear();
        for(ChequeNote chequeNote : chequeNoteArray) {
            this.chequeNoteArray.add(chequeNote);
        }
    }

    public void add(ChequeNote chequeNote) {
        this.chequeNoteArray.add(chequeNote);
    }

    public void clear() {
        chequeNoteArray.clear();
    }
}
