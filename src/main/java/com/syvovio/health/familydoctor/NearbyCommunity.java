/*
 * Data holder for one community, parsed by JsonUtils from the community list response and passed
 * to other screens as a Serializable intent extra. Its accessors only get and set, with no checks,
 * so a field the response leaves out stays null or zero.
 */
package com.syvovio.health.familydoctor;

import java.io.Serializable;
import java.util.List;

public class NearbyCommunity implements Serializable{

	private int id;
	private int totalSigned;
	private String name;
	private String logo;
	private String shortName;
	private String address;
	/**
	 * The community list uses lng and lat as its request coordinates when this object arrives in
	 * the launching intent.
	 */
	private double lng;
	private double lat;
	private String phone;
	/**
	 * A preformatted string shown as-is in the list row, not a number.
	 */
	private String distance;
	private String communitySignNotice;
	private String communityService;
	/**
	 * Null until set; no default empty list is created.
	 */
	private List<SignGroup> teams;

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

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCommunitySignNotice() {
		return communitySignNotice;
	}

	public String getCommunityService() {
		return communityService;
	}

	public List<SignGroup> getTeams() {
		return teams;
	}

	public int getTotalSigned() {
		return totalSigned;
	}

	public void setCommunityService(String communityService) {
		this.communityService = communityService;
	}

	public void setCommunitySignNotice(String communitySignNotice) {
		this.communitySignNotice = communitySignNotice;
	}

	public void setTeams(List<SignGroup> teams) {
		this.teams = teams;
	}

	public void setTotalSigned(int totalSigned) {
		this.totalSigned = totalSigned;
	}
}
