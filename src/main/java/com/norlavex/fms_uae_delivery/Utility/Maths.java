package com.norlavex.fms_uae_delivery.Utility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number helpers. Text is always in US digits.
 */
public final class Maths {

    private Maths() {
    }

    /**
     * Money with two decimals and no grouping, e.g. 1234.5 gives "1234.50".
     */
    public static String formatPrice(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Report totals with grouping and two decimals, e.g. 1234.5 gives "1,234.50".
     */
    public static String format(double value) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Half-up rounding to the given decimals, e.g. round(3.45, 1) gives 3.5.
     */
    public static double round(double value, int places) {
        // BigDecimal.valueOf throws NumberFormatException for NaN and infinity, so those are
        // returned as they are.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // valueOf reads the double's shortest decimal text, so 3.45 is treated as 3.45, not
        // 3.4499..., and gives 3.5. Negative places round left of the point: round(1234, -2) gives
        // 1200.0.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The amount rounded to the given decimals (the country's round digit).
     */
    public static double roundFraction(double value, int digits) {
        return round(value, digits);
    }

    /**
     * The amount rounded to 2 decimals.
     */
    public static double roundFraction(double value) {
        return round(value, 2);
    }

    /**
     * Empty or non-numeric text gives 0.
     */
    public static double parseDouble(String text) {
        // Null text fails on trim(), which is caught, so null also gives 0.
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static float parseFloat(String text) {
        // float keeps about 7 significant digits.
        return (float) parseDouble(text);
    }

    public static boolean isNumeric(String text) {
        // Leading and trailing spaces, "NaN", "Infinity" and "1e3" all count as numeric. Null
        // gives false.
        try {
            Double.parseDouble(text);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
