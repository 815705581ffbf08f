/*
 * Declares an empty public class with no fields or methods.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

public class MarketReturnMemoAdapter {
}
