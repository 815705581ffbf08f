/*
 * Supplies fixed lists of payment methods and collection modes as CollectionType id and name
 * pairs.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class CollectionTypeList {
    ArrayList<CollectionType> collectionTypeArray = new ArrayList<>();

    /**
     * Appends Cash as 1, Cheque as 2 and Online as 4 to the held field and returns that same list
     * object.
     */
    public ArrayList<CollectionType> getPaymentTypeArray() {
        collectionTypeArray.add(new CollectionType(1, "Cash"));
        collectionTypeArray.add(new CollectionType(2, "Cheque"));
        collectionTypeArray.add(new CollectionType(4, "Online"));
        return collectionTypeArray;
    }

    /**
     * Appends On Account as id 2 and then Full Applied as id 1 to the same held field, and returns
     * it.
     */
    public ArrayList<CollectionType> getCollectionTypeArray() {
        collectionTypeArray.add(new CollectionType(2, "On Account"));
        collectionTypeArray.add(new CollectionType(1, "Full Applied"));
        return collectionTypeArray;
    }

    public void setCollectionTypeArray(ArrayList<CollectionType> collectionTypeArray) {
        this.collectionTypeArray = collectionTypeArray;
    }

}
