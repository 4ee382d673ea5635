/*
 * Serializable holder for one appointment booking: hospital, department and doctor details,
 * patient details, admission date and time, fee, and several int status codes; every field is set
 * from outside and no method here interprets any of them.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 预约挂号记录 (reserveStatus 0-4, isPay 0-3)
 */
public class RegistrationItemData implements Serializable {
	private int id;
	/**
	 * id and orderId are independent ints; both start at 0 until set.
	 */
	private int orderId;
	private String hospitalName;
	private String deptName;
	private String doctorName;
	private String doctorPortrait;
	private String doctorRank;
	/**
	 * admitDate is a raw long, while admitRang and admitTime are free strings; nothing keeps them
	 * consistent.
	 */
	private long admitDate;
	private String admitRang;
	private String admitTime;
	private String patientName;
	/**
	 * patientNumber is a String, so leading zeros survive.
	 */
	private String patientNumber;
	/**
	 * Float fee, so it carries binary rounding when summed or formatted.
	 */
	private float fee;
	/**
	 * isPay and reserveStatus are plain ints; values outside their documented ranges are stored
	 * unchecked.
	 */
	private int isPay;
	private int reserveStatus;
	/**
	 * beAbleCancel and beAblePay are int flags rather than booleans, so callers compare them
	 * numerically.
	 */
	private int beAbleCancel;
	private int beAblePay;
	/**
	 * sequenceCode is kept as a String, not a number.
	 */
	private String sequenceCode;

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

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorPortrait() {
		return doctorPortrait;
	}

	public void setDoctorPortrait(String doctorPortrait) {
		this.doctorPortrait = doctorPortrait;
	}

	public String getDoctorRank() {
		return doctorRank;
	}

	public void setDoctorRank(String doctorRank) {
		this.doctorRank = doctorRank;
	}

	public long getAdmitDate() {
		return admitDate;
	}

	public void setAdmitDate(long admitDate) {
		this.admitDate = admitDate;
	}

	public String getAdmitRang() {
		return admitRang;
	}

	public void setAdmitRang(String admitRang) {
		this.admitRang = admitRang;
	}

	public String getAdmitTime() {
		return admitTime;
	}

	public void setAdmitTime(String admitTime) {
		this.admitTime = admitTime;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getPatientNumber() {
		return patientNumber;
	}

	public void setPatientNumber(String patientNumber) {
		this.patientNumber = patientNumber;
	}

	public float getFee() {
		return fee;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public int getReserveStatus() {
		return reserveStatus;
	}

	public void setReserveStatus(int reserveStatus) {
		this.reserveStatus = reserveStatus;
	}

	public int getBeAbleCancel() {
		return beAbleCancel;
	}

	public void setBeAbleCancel(int beAbleCancel) {
		this.beAbleCancel = beAbleCancel;
	}

	public int getBeAblePay() {
		return beAblePay;
	}

	public void setBeAblePay(int beAblePay) {
		this.beAblePay = beAblePay;
	}

	public String getSequenceCode() {
		return sequenceCode;
	}

	public void setSequenceCode(String sequenceCode) {
		this.sequenceCode = sequenceCode;
	}
}
