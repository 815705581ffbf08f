/*
 * Stores the chosen country's server URL, country name, rounding digits and currency in the
 * "appCountry.xml" shared preferences file, so every component built from a Context reads the same
 * values. The constructor creates a single editor that all setters share, and each setter commits
 * synchronously. Getters read straight from the preferences and fall back to fixed defaults.
 */
package com.norlavex.fms_uae_delivery.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class AppCountry {

    public static final String APP_URL = "app_url";
    public static final String COUNTRY_NAME = "country_name";
    public static final String IS_SET = "is_set";
    public static final String ROUND_DIGIT = "round_digit";
    public static final String CURRENCY = "currency";
    
    Context context;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    public AppCountry(Context context) {
        this.context = context;
        sharedpreferences = context.getSharedPreferences("appCountry.xml", Context.MODE_MULTI_PROCESS);
        editor = sharedpreferences.edit();
    }

    /**
     * URL and name are saved in the same commit that raises the IS_SET flag, so isSetCountry
     * becomes true only after a URL has been stored through this method.
     */
    public void setAppUrl(String appUrl, String countryName) {
        editor.putString(APP_URL, appUrl);
        editor.putString(COUNTRY_NAME, countryName);
        editor.putBoolean(IS_SET, true);
        editor.commit();
    }

    public String getAppUrl() {
        return sharedpreferences.getString(APP_URL, "");
    }
    
    public void setRoundDigit(int roundDigit) {
        editor.putInt(ROUND_DIGIT, roundDigit);
        editor.commit();
    }

    /**
     * Returns 4 until a value has been stored.
     */
    public int getRoundDigit() {
       return sharedpreferences.getInt(ROUND_DIGIT, 4);
    }
    
    public void setCurrency(String currency) {
        editor.putString(CURRENCY, currency);
        editor.commit();
    }

    public String getCurrency() {
        return sharedpreferences.getString(CURRENCY, "");
    }

    /**
     * The name is uppercased on every read, so a stored "Uae" comes back as "UAE". An unset name
     * yields an empty string.
     */
    public String getCountryName() {
        return sharedpreferences.getString(COUNTRY_NAME, "").toUpperCase();
    }

    public boolean isSetCountry() {
        return sharedpreferences.getBoolean(IS_SET, false);
    }
}
