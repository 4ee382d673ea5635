/*
 * Serializable record of one hospital's id, name, logo, level, address, coordinates and distance.
 * Being Serializable lets the hospital list travel inside the RoomWrapper passed as an intent
 * extra, which HealthRoomListActivity hands to HospitalAdapter.
 */
package com.syvovio.health.room;

import java.io.Serializable;

/**
 * 体检医院
 * 
 * 
 */
public class Hospital implements Serializable {
	// 体检医院id
	private int id;
	// 体检医院名称
	private String name;
	// 体检医院logo
	private String logo;
	// 体检医院级别
	private String level;
	// 体检医院的地址
	private String address;
	// 体检医院的经度
	private double lng;
	// 体检医院的纬度
	private double lat;
	// 体检医院到用户的距离
	private double distance;

	/**
	 * Nothing in this class computes the distance; it is whatever the last setDistance call or
	 * deserialization stored, and 0.0 otherwise.
	 */
	public double getDistance() {
		return distance;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
