package com.norlavex.fms_uae_delivery.BusinessObject;

/**
 * Holds an image's name, path and folder; the fields are public and final, so they are read
 * directly and cannot be reassigned.
 */
public class ImageSync {
	public final String imageName;
	public final String imagePath;
	public final String folderName;

	public ImageSync(String imageName, String imagePath, String folderName) {
		this.imageName = imageName;
		this.imagePath = imagePath;
		this.folderName = folderName;
	}
}
