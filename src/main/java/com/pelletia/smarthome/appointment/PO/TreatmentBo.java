/*
 * Holds one patient as thirteen string fields plus a list of string maps, each reached through a
 * plain getter and setter with no checks. isDisplay and isShpUser are strings rather than
 * booleans, so callers compare their text.
 */
package com.pelletia.smarthome.appointment.PO;

import java.util.List;
import java.util.Map;

/**
 * 就诊人
 * TreatmentBo
 */
public class TreatmentBo {
	private String id;		//就诊人ID
	/**
	 * patientId and id are separate values; nothing here derives one from the other.
	 */
	private String patientId;  
	private String medicalCardNo;
	private String hospitalId;		//医院ID
	private String gender;			//性别
	private String mobilePhone;		//联系电话
	private String identityNumber;	//身份证号
	private String address;			//地址
	private String shpName;			//姓名
	/**
	 * Spelled operatetime with a lowercase t, unlike operateTime in DeptBo and HospitalBo, so
	 * name-based mappers must use this exact spelling.
	 */
	private String operatetime;
	private String shpUserId;
	private String isDisplay; 
	private String isShpUser;
	/**
	 * Each element maps string keys to string values; no key set is fixed here.
	 */
	private List<Map<String, String>> patientList;
	public String getAddress() {
		return address;
	}
	public String getGender() {
		return gender;
	}
	public String getHospitalId() {
		return hospitalId;
	}
	public String getId() {
		return id;
	}
	public String getIdentityNumber() {
		return identityNumber;
	}
	public String getIsDisplay() {
		return isDisplay;
	}
	public String getIsShpUser() {
		return isShpUser;
	}
	public String getMedicalCardNo() {
		return medicalCardNo;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getOperatetime() {
		return operatetime;
	}
	public String getPatientId() {
		return patientId;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
	 * this object's list too.
	 */
	public List<Map<String, String>> getPatientList() {
		return patientList;
	}
	public String getShpName() {
		return shpName;
	}
	public String getShpUserId() {
		return shpUserId;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIdentityNumber(String identityNumber) {
		this.identityNumber = identityNumber;
	}
	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}
	public void setIsShpUser(String isShpUser) {
		this.isShpUser = isShpUser;
	}
	public void setMedicalCardNo(String medicalCardNo) {
		this.medicalCardNo = medicalCardNo;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public void setOperatetime(String operatetime) {
		this.operatetime = operatetime;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	/**
	 * Keeps the caller's reference, so later changes to that list show through getPatientList.
	 */
	public void setPatientList(List<Map<String, String>> patientList) {
		this.patientList = patientList;
	}
	public void setShpName(String shpName) {
		this.shpName = shpName;
	}
	public void setShpUserId(String shpUserId) {
		this.shpUserId = shpUserId;
	}
}
