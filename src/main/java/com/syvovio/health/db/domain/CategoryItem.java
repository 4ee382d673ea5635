/*
 * Describes one product specification option, its text and the price difference it adds, as a
 * Serializable bean with accessors and a toString for logging.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

public class CategoryItem implements Serializable{
	private int id;
	private String value;//商品规格
	private float priceDiff;//规格差价
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public float getPriceDiff() {
		return priceDiff;
	}
	public void setPriceDiff(float priceDiff) {
		this.priceDiff = priceDiff;
	}
	@Override
	public String toString() {
		return "CategoryItem [id=" + id + ", value=" + value + ", priceDiff="
				+ priceDiff + "]";
	}

}
