/*
 * Serializable summary of one purchased service package, sortable so that packages with a non-zero
 * currentStatus come before those with status 0.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 我的服务包概要; 排序时服务中的在前 (currentStatus 0 = 已失效)
 */
public class MyPacketSummay implements Serializable, Comparable<MyPacketSummay> {
	private int id;
	/**
	 * id, orderId and orderItemId are three separate ints; none is derived from another here.
	 */
	private int orderId;
	private int orderItemId;
	private String name;
	private String imageDefault;
	private String categoryName;
	private int currentStatus;
	/**
	 * currentStatusDesc is display text stored apart from currentStatus; setting one does not
	 * update the other.
	 */
	private String currentStatusDesc;
	private int consultFlag;
	/**
	 * doctorId and doctorStatus are boxed Integers and start null, unlike the int fields that
	 * start at 0; unboxing a null one throws NullPointerException.
	 */
	private Integer doctorId;
	private String doctorName;
	private String doctorProtait;
	private Integer doctorStatus;
	private String deptName;
	private String rank;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(int orderItemId) {
		this.orderItemId = orderItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageDefault() {
		return imageDefault;
	}

	public void setImageDefault(String imageDefault) {
		this.imageDefault = imageDefault;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getCurrentStatusDesc() {
		return currentStatusDesc;
	}

	public void setCurrentStatusDesc(String currentStatusDesc) {
		this.currentStatusDesc = currentStatusDesc;
	}

	public int getConsultFlag() {
		return consultFlag;
	}

	public void setConsultFlag(int consultFlag) {
		this.consultFlag = consultFlag;
	}

	public Integer getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorProtait() {
		return doctorProtait;
	}

	public void setDoctorProtait(String doctorProtait) {
		this.doctorProtait = doctorProtait;
	}

	public Integer getDoctorStatus() {
		return doctorStatus;
	}

	public void setDoctorStatus(Integer doctorStatus) {
		this.doctorStatus = doctorStatus;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	@Override
	public int compareTo(MyPacketSummay another) {
		// Maps each status to 1 if non-zero and 0 otherwise, then returns the other's value minus
		// this one's. This=3, other=0 gives 0-1=-1, so this sorts first; this=0, other=3 gives 1.
		// Any two in the same bucket return 0, so their order is left to the sort itself and the
		// exact status number plays no part.
		return (another.currentStatus != 0 ? 1 : 0) - (currentStatus != 0 ? 1 : 0);
	}
}
