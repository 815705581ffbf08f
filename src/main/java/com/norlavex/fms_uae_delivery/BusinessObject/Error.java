package com.norlavex.fms_uae_delivery.BusinessObject;

/**
 * Pairs an sr id with an error message; both are plain strings that the setters can change after
 * construction.
 */
public class Error {
    String srId;
    String error;

    public Error(String srId, String error) {
        this.srId = srId;
        this.error = error;
    }

    public String getSrId() {
        return srId;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
