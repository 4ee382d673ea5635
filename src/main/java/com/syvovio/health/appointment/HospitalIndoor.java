/*
 * Serializable value holder for a hospital that has an indoor map, with its id, name, logo, level,
 * address, coordinates and building id. HospitalModel.parseIndoor builds a list of these through
 * JsonUtils.parseDataArrayValue.
 */
package com.syvovio.health.appointment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class HospitalIndoor implements Serializable{

	/**
	 * When a patch object is set here, PatchProxy can route toString to it instead of running the
	 * body below.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private int hospitalId;
	private String name;
	private String logo;
	private String level;
	private String address;
	/**
	 * Longitude and latitude are kept as plain doubles, and the setters do not check their range.
	 */
	private double lng;
	private double lat;
	private int buildingId;
	
	/**
	 * The id accessors read and write hospitalId, so the accessor name and the field name differ.
	 */
	public int getId() {
		return hospitalId;
	}
	public void setId(int id) {
		this.hospitalId = id;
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
	public int getBuildingId() {
		return buildingId;
	}
	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}
	
	@Override
	public String toString() {
		// If PatchProxy reports a patch for this method, the patch's string is returned and the
		// one below is never built.
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], String.class)){
			return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], String.class);
		}
		// The numeric fields lng, lat and buildingId are also wrapped in single quotes here, so
		// building id 3 prints as buildingId='3'.
		return "HospitalIndoor{" +
				"id=" + hospitalId +
				", name='" + name + '\'' +
				", logo='" + logo + '\'' +
				", level='" + level + '\'' +
				", address='" + address + '\'' +
				", lng='" + lng + '\'' +
				", lat='" + lat + '\'' +
				", buildingId='" + buildingId + '\'' +
				'}';
	}
}
