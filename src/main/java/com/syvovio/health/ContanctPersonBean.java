/*
 * Holds one contact person (id, name, an int relationship, mobile number and whether this is the
 * default contact) with plain getters and setters. Because it is Serializable, it can be carried
 * in a Bundle or an Intent extra.
 */
package com.syvovio.health;

import java.io.Serializable;

/**
 * 联系人
 */
public class ContanctPersonBean implements Serializable {
	
	/**
	 * id
	 */
	private int id;
	
	/**
	 * 名字
	 */
	private String name;
	
	/**
	 * 关系
	 */
	private int relationship;
	
	/**
	 * 手机号码
	 */
	private String mobile;
	
	/**
	 * 是否默认
	 */
	private boolean defaultFlag;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getRelationship() {
		return relationship;
	}

	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

	/**
	 * isDefault and setIsDefault are the accessor pair for defaultFlag, and their names do not
	 * follow the field's name.
	 */
	public boolean isDefault() {
		return defaultFlag;
	}

	public void setIsDefault(boolean value) {
		this.defaultFlag = value;
	}

}
