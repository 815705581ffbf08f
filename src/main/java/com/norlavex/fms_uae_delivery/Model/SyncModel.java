/*
 * Declares an empty model class with no state and no methods.
 */
package com.norlavex.fms_uae_delivery.Model;

public class SyncModel {
}
