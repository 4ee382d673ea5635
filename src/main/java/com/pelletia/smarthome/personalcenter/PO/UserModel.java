/*
 * Carries a person's profile, a four-part address and a set of firmware update details in one
 * object. Every field is a String except the update detail, which is an ArrayList of Strings. The
 * accessors store or return values as given, with no validation, no defaults and no copying, so
 * fields stay null until set. The detail list is kept by reference: the getter returns the same
 * list object the setter received, so a caller who adds to it changes this model's state and that
 * of any other holder of the list.
 */
package com.pelletia.smarthome.personalcenter.PO;

import java.util.ArrayList;

public class UserModel {
	 	/**
	 	 * id and groupId are independent Strings; nothing in this class checks or links them.
	 	 */
	 	private String id;
	    private String groupId;
	    private String name;
	    private String gender;
	    private String mobilePhone;
	    private String photo;
	    /**
	     * age and birthday are stored separately and neither is derived from the other, so they
	     * can disagree if only one is set.
	     */
	    private String age;
	    private String birthday;
	    private String identityNumber;
	    private String identityType;
	    private String bloodType;
	    private String operator;
	    private String operateTime;
	    /**
	     * The address is split into city, county, province and street, each set on its own;
	     * nothing here joins them or checks that they match.
	     */
	    private String addrCity;//市
	    private String addrCounty;//区县
	    private String addrProvince;//省直辖市
	    private String addrStreet;//街道
	    /**
	     * height and weight are text, so any unit or number format is left to the caller.
	     */
	    private String height;
	    private String weight;
	    /**
	     * Spelled medicalRecoed, and its accessors getMedicalRecoed and setMedicalRecoed use the
	     * same spelling, which bean mapping depends on.
	     */
	    private String medicalRecoed;	    
	    private String userLevel;
	    
	    /**
	     * Free-form String with no format enforced here.
	     */
	    private String time;
	    private String firmwareDate;
	    private String firmwareIP;
	    private String firmwareMAC;
	    private String firmwareOldVersion;
	    /**
	     * Starts null, so on a new UserModel getFirmwareUpdateDetail() returns null and a for-each
	     * over it throws NullPointerException unless the caller checks first.
	     */
	    private ArrayList<String> firmwareUpdateDetail;
	    private String firmwareUpdateFile;
	    private String firmwareUpdateResult;
	    private String firmwareVersion;
	    /**
	     * firmwareVersion and firmwareVersionhex are separate fields; neither is computed from the
	     * other here.
	     */
	    private String firmwareVersionhex;
	    private String firmwareWeight;
		public String getAddrCity() {
			return addrCity;
		}
		public String getAddrCounty() {
			return addrCounty;
		}
		public String getAddrProvince() {
			return addrProvince;
		}
		public String getAddrStreet() {
			return addrStreet;
		}
		public String getAge() {
			return age;
		}
		public String getBirthday() {
			return birthday;
		}
		public String getBloodType() {
			return bloodType;
		}
				
		
		public String getFirmwareDate() {
			return firmwareDate;
		}
		public String getFirmwareIP() {
			return firmwareIP;
		}
		public String getFirmwareMAC() {
			return firmwareMAC;
		}
		public String getFirmwareOldVersion() {
			return firmwareOldVersion;
		}
		/**
		 * Returns the stored list itself, not a copy, so changes made through the result are
		 * visible to every other holder of that list.
		 */
		public ArrayList<String> getFirmwareUpdateDetail() {
			return firmwareUpdateDetail;
		}
		public String getFirmwareUpdateFile() {
			return firmwareUpdateFile;
		}
		public String getFirmwareUpdateResult() {
			return firmwareUpdateResult;
		}
		public String getFirmwareVersion() {
			return firmwareVersion;
		}
		public String getFirmwareVersionhex() {
			return firmwareVersionhex;
		}
		public String getFirmwareWeight() {
			return firmwareWeight;
		}
		public String getGender() {
			return gender;
		}
		public String getGroupId() {
			return groupId;
		}
		public String getHeight() {
			return height;
		}
		public String getId() {
			return id;
		}
		public String getIdentityNumber() {
			return identityNumber;
		}
		public String getIdentityType() {
			return identityType;
		}
		public String getMedicalRecoed() {
			return medicalRecoed;
		}
		public String getMobilePhone() {
			return mobilePhone;
		}
		public String getName() {
			return name;
		}
		public String getOperateTime() {
			return operateTime;
		}
		public String getOperator() {
			return operator;
		}
		public String getPhoto() {
			return photo;
		}
		public String getTime() {
			return time;
		}
		public String getUserLevel() {
			return userLevel;
		}
		public String getWeight() {
			return weight;
		}
		public void setAddrCity(String addrCity) {
			this.addrCity = addrCity;
		}
		public void setAddrCounty(String addrCounty) {
			this.addrCounty = addrCounty;
		}
		public void setAddrProvince(String addrProvince) {
			this.addrProvince = addrProvince;
		}
		public void setAddrStreet(String addrStreet) {
			this.addrStreet = addrStreet;
		}
		public void setAge(String age) {
			this.age = age;
		}
		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
		public void setBloodType(String bloodType) {
			this.bloodType = bloodType;
		}
		public void setFirmwareDate(String firmwareDate) {
			this.firmwareDate = firmwareDate;
		}
		public void setFirmwareIP(String firmwareIP) {
			this.firmwareIP = firmwareIP;
		}
		public void setFirmwareMAC(String firmwareMAC) {
			this.firmwareMAC = firmwareMAC;
		}
		public void setFirmwareOldVersion(String firmwareOldVersion) {
			this.firmwareOldVersion = firmwareOldVersion;
		}
		/**
		 * Keeps the caller's list reference, so later changes the caller makes to that list show
		 * through getFirmwareUpdateDetail.
		 */
		public void setFirmwareUpdateDetail(ArrayList<String> firmwareUpdateDetail) {
			this.firmwareUpdateDetail = firmwareUpdateDetail;
		}
		public void setFirmwareUpdateFile(String firmwareUpdateFile) {
			this.firmwareUpdateFile = firmwareUpdateFile;
		}
		public void setFirmwareUpdateResult(String firmwareUpdateResult) {
			this.firmwareUpdateResult = firmwareUpdateResult;
		}
		public void setFirmwareVersion(String firmwareVersion) {
			this.firmwareVersion = firmwareVersion;
		}
		public void setFirmwareVersionhex(String firmwareVersionhex) {
			this.firmwareVersionhex = firmwareVersionhex;
		}
		public void setFirmwareWeight(String firmwareWeight) {
			this.firmwareWeight = firmwareWeight;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}
		public void setHeight(String height) {
			this.height = height;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setIdentityNumber(String identityNumber) {
			this.identityNumber = identityNumber;
		}
		public void setIdentityType(String identityType) {
			this.identityType = identityType;
		}
		public void setMedicalRecoed(String medicalRecoed) {
			this.medicalRecoed = medicalRecoed;
		}
		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setOperateTime(String operateTime) {
			this.operateTime = operateTime;
		}
		public void setOperator(String operator) {
			this.operator = operator;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public void setUserLevel(String userLevel) {
			this.userLevel = userLevel;
		}
		public void setWeight(String weight) {
			this.weight = weight;
		}

	  
}
