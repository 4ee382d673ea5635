/*
 * Serializable value object for one delivery address: receiver name and phone, province, city and
 * county codes, street text, a combined text form, a default flag and a creation time. It only
 * holds data; getters and setters copy fields directly, and toString lists every field. Being
 * Serializable allows an instance to be put into an Intent or Bundle as an extra.
 */
package com.syvovio.health.address;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Address implements Serializable {

	public static ChangeQuickRedirect changeQuickRedirect;
	private int id;
	private String name;//收货人姓名
	private String phone;//收货人手机号
	private String provinceCode;
	private String cityCode;
	private String countyCode;
	private String address;
	/**
	 * Stored on its own; nothing here derives it from the codes or street text, so changing one
	 * does not update the other.
	 */
	private String fullAddress;
	private boolean isDefault;//是否是默认地址
	/**
	 * Kept as a raw long; this class applies no unit or conversion.
	 */
	private long createTime;//创建时间
	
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCountyCode() {
		return countyCode;
	}

	public void setCountyCode(String countyCode) {
		this.countyCode = countyCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
				191, new Class[] {}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 191, new Class[] {}, String.class);
		}
		// Lists every field in declaration order, with null strings printed as "null".
		return "Address [id=" + id + ", name=" + name + ", phone=" + phone + ", provinceCode=" + provinceCode + ", cityCode=" + cityCode + ", countyCode=" + countyCode + ", address=" + address + ", fullAddress=" + fullAddress + ", isDefault=" + isDefault + ", createTime=" + createTime + "]";
	}
	
}
