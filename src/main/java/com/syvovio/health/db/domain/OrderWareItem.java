/*
 * Describes one line of an order: ware and doctor ids, price, amount, quantity, names, image,
 * hospital, comment and refund flags, a service string, specifications and a list of
 * OrderServiceItem details. OrderDetail keeps a list of these, and each one can nest its own
 * service entries. Apart from getters and setters, only toString has logic, and it first defers to
 * PatchProxy through the shared changeQuickRedirect.
 */
package com.syvovio.health.db.domain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class OrderWareItem implements Serializable {

	public static ChangeQuickRedirect changeQuickRedirect;
	private int id;
	private int wareId;
	private float amount;
	private float price;
	private int doctorId;
	private int wareNum;
	private String name;
	private int medicBagFlag;
	private String imageDefault;
	private String doctorName;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}


	/**
	 * Returns the service field declared further down. Java lets a method use a field declared
	 * after it, so the order of declarations has no effect here.
	 */
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	private String doctorDeptName;
	/**
	 * Stored as an int rather than a boolean, so callers compare it with a number; no value is
	 * checked here.
	 */
	private int isComment; // 是否已评价
	private int hospitalId;
	private String service;
	private String specification; /*!< 该商品的规格列表，各规格之前用逗号分隔 */
	private int refundable; /*!< 退款标识 0不显示按钮 1显示按钮，可申请退款 2显示按钮，不可申请退款 */
	/**
	 * Holds the service entries under this line. It may be null and is returned by reference.
	 */
	private List<OrderServiceItem> details;

	public int getRefundable() {
		return refundable;
	}

	public void setRefundable(int refundable) {
		this.refundable = refundable;
	}

	public String getDoctorDeptName() {
		return doctorDeptName;
	}

	public void setDoctorDeptName(String doctorDeptName) {
		this.doctorDeptName = doctorDeptName;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWareId() {
		return wareId;
	}

	public void setWareId(int wareId) {
		this.wareId = wareId;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public int getWareNum() {
		return wareNum;
	}

	public void setWareNum(int wareNum) {
		this.wareNum = wareNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMedicBagFlag() {
		return medicBagFlag;
	}

	public void setMedicBagFlag(int medicBagFlag) {
		this.medicBagFlag = medicBagFlag;
	}

	public String getImageDefault() {
		return imageDefault;
	}

	public void setImageDefault(String imageDefault) {
		this.imageDefault = imageDefault;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}


	public List<OrderServiceItem> getDetails() {
		return details;
	}

	public void setDetails(List<OrderServiceItem> details) {
		this.details = details;
	}

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	/**
	 * Each OrderServiceItem in details prints through its own toString, so one line's text can
	 * expand into several bracketed entries. A null details list prints as details=null.
	 */
	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1391,new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1391,new Class[0], String.class);
		}else {
			return "OrderWareItem [id=" + id + ", wareId=" + wareId + ", amount=" + amount + ", doctorId=" + doctorId
					+ ", wareNum=" + wareNum + ", name=" + name + ", medicBagFlag=" + medicBagFlag + ", imageDefault="
					+ imageDefault + ", doctorName=" + doctorName + ", doctorDeptName=" + doctorDeptName
					+ ", isComment=" + isComment + ", hospitalId=" + hospitalId + ", service="+service+", refundable=" + refundable
					+ ", details=" + details + "]";
		}
	}

}
