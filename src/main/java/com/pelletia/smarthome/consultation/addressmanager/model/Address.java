/*
 * Serializable value object for one saved address, passed between activities in bundles and mapped
 * to AddressDB rows.
 */
package com.pelletia.smarthome.consultation.addressmanager.model;

import java.io.Serializable;

/** 收货地址：地区（省 市 区）、收货人、电话、详细地址、是否默认 */
public class Address implements Serializable {

	/**
	 * -1 marks an address that has not been stored yet; AddressDB.insert replaces it with the row
	 * id.
	 */
	private int id = -1;
	private String region;
	private String name;
	private String phone;
	private String detail;
	/**
	 * When this is saved as true, AddressDB first clears the flag on every other row.
	 */
	private boolean isDefault;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
