/*
 * Wraps a growing list of Country entries. add appends to the list, and getCountryArray returns
 * the list itself rather than a copy.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class CountryList {
    private ArrayList<Country> countryArray = new ArrayList<>();

    public ArrayList<Country> getCountryArray() {
        return countryArray;
    }

    public void add(Country country) {
        countryArray.add(country);
    }
}
