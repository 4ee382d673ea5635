/*
 * Plain holder of one picture URL, which CommonBanner reads per page; it is null until set.
 */
package com.syvovio.health.view;

/**
 * One picture of a CommonBanner.
 */
public class CommonImageEntity {
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
