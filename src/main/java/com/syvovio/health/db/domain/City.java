/*
 * Describes one city by its code, name, parent code and province name as a Serializable bean;
 * parentCode refers to another entry by its code.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

public class City implements Serializable{
	// 城市code
	private String cityCode;
	// 城市名称
	private String cityName;
	// 父级code
	private String parentCode;
	
	private String provinceName;
	
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getParentCode() {
		return parentCode;
	}
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	@Override
	public String toString() {
		// Leaves provinceName out of the text.
		return "City [cityCode=" + cityCode + ", cityName=" + cityName
				+ ", parentCode=" + parentCode + "]";
	}
}
