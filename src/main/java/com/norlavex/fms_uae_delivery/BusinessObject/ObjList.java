/*
 * Wraps a list of Obj entries and can append a fixed set of stock movement choices.
 * addStockMoveType appends without clearing, so calling it twice without clear() leaves
 * duplicates.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class ObjList {
    ArrayList<Obj> objectArray = new ArrayList<>();

    public ArrayList<Obj> getObjectArray() {
        return objectArray;
    }

    public void setObjectArray(ArrayList<Obj> objectArray) {
        this.objectArray = objectArray;
    }

    public void add(Obj object){
        this.objectArray.add(object);
    }
    /**
     * Adds ids 2, 3 and 4 in that order, each passing the same text for both string arguments.
     */
    public void addStockMoveType(){
        this.objectArray.add(new Obj(2,"Return Damage Items To Warehouse","Return Damage Items To Warehouse"));
        this.objectArray.add(new Obj(3,"Return Good Items To Warehouse","Return Good Items To Warehouse"));
        this.objectArray.add(new Obj(4,"Transfer Good Items To Van Stock","Transfer Good Items To Van Stock"));
    }

    public void clear() {
        this.objectArray.clear();
    }
}
