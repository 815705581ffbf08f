package com.norlavex.fms_uae_delivery.BusinessObject;

/**
 * An image: name as sent to the server ("folder/file.jpg"), path = local file or the same name.
 */
public class Image {
    private String name, path;

    /**
     * Both values are stored as given and cannot change afterwards.
     */
    public Image(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
