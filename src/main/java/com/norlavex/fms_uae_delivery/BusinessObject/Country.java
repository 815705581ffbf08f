/*
 * A mutable pair of a display name and a URL. It can be built empty and filled through setters, or
 * filled at once through the two-argument constructor.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

/**
 * A country server the app can log in to.
 */
public class Country {
    private String name, url;

    public Country() {
    }

    public Country(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
