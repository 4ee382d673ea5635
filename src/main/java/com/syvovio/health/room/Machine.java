/*
 * Serializable value holding a name, an address and a longitude and latitude kept as strings.
 */
package com.syvovio.health.room;

import java.io.Serializable;

/**
 * 健康屋
 */
public class Machine implements Serializable {
	private String name;
	private String address;
	/**
	 * Coordinates are stored as text and never parsed here, so whatever format was set is returned
	 * unchanged.
	 */
	private String longitude;
	private String latitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
