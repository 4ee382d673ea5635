/*
 * Holds one service order as fifteen String fields, covering price, dates, state and several ids,
 * all set and read through unchecked accessors. Because price and dates are Strings, any
 * arithmetic or date comparison has to parse them outside this class, and a null or malformed
 * value passes through untouched. Only the default constructor exists, so every field starts null
 * and must be filled by setters.
 */
package com.pelletia.smarthome.personalcenter.PO;

public class ServiceOrderVo {
	private String orderCode;
	/**
	 * Kept as text, so a value such as "12.50" stays exactly as received; adding two orders needs
	 * an explicit parse, for example new BigDecimal("12.50").
	 */
	private String orderTotalPrice;
	private String orderState;
	/**
	 * effectiveDate and endUseTime are separate Strings, and nothing here checks that the first
	 * comes before the second.
	 */
	private String effectiveDate;
	/**
	 * Spelled with a lowercase s, so its accessors are getDistributionstatus and
	 * setDistributionstatus, and bean mapping depends on that exact spelling.
	 */
	private String distributionstatus;
	private String endUseTime;
	private String deviceId;
	private String servicePackageId;
	private String servicePackageName;
	private String shpuserId;
	private String hospitalName;
	private String doctorName;
	private String doctorId;
	/**
	 * Kept apart from orderCode; nothing in this class ties the two values together.
	 */
	private String id;
	private String timeFlag;
	
	public String getDeviceId() {
		return deviceId;
	}
	public String getDistributionstatus() {
		return distributionstatus;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public String getEndUseTime() {
		return endUseTime;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getId() {
		return id;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public String getOrderState() {
		return orderState;
	}
	public String getOrderTotalPrice() {
		return orderTotalPrice;
	}
	public String getServicePackageId() {
		return servicePackageId;
	}
	public String getServicePackageName() {
		return servicePackageName;
	}
	public String getShpuserId() {
		return shpuserId;
	}
	public String getTimeFlag() {
		return timeFlag;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setDistributionstatus(String distributionstatus) {
		this.distributionstatus = distributionstatus;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public void setEndUseTime(String endUseTime) {
		this.endUseTime = endUseTime;
	}
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public void setOrderTotalPrice(String orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}
	public void setServicePackageId(String servicePackageId) {
		this.servicePackageId = servicePackageId;
	}
	public void setServicePackageName(String servicePackageName) {
		this.servicePackageName = servicePackageName;
	}
	public void setShpuserId(String shpuserId) {
		this.shpuserId = shpuserId;
	}
	public void setTimeFlag(String timeFlag) {
		this.timeFlag = timeFlag;
	}
	
}
