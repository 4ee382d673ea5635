/*
 * Serializable holder for one coupon as plain fields with getters and setters; nothing here checks
 * type, amount or the time window, so callers must.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 优惠券 (type 1-4)
 */
public class CouponData implements Serializable {
	private int id;
	/**
	 * couponId is held apart from id; the two are independent ints.
	 */
	private int couponId;
	private int type;
	private String name;
	private String description;
	/**
	 * Float amount, so sums of several coupons can carry binary rounding error.
	 */
	private float amount;
	/**
	 * startTime and endTime are raw longs; nothing here keeps startTime before endTime.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Both flags start false until a setter runs.
	 */
	private boolean disable;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
