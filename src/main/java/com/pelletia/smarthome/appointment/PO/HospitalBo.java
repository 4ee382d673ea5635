/*
 * Holds one hospital as forty string fields, each with a plain getter and setter and no other
 * behaviour. Nothing is validated or converted, so counts, dates and codes arrive and leave as
 * whatever text the caller set, and any field never set reads back as null. Unlike DeptBo it is
 * not Serializable and has no toString, so printing it gives the default Object form.
 */
package com.pelletia.smarthome.appointment.PO;

/**
 * Without equals or hashCode overrides, two instances holding the same values are still unequal,
 * so sets and map keys compare them by identity.
 */
public class HospitalBo {
	private String id;
	/**
	 * groupId and hospitalGroupId are stored independently; nothing here keeps them consistent
	 * with each other.
	 */
	private String groupId;
	private String hospitalGroupId;
	private String code;
	private String name;
	private String license;
	private String licenseCode;
	/**
	 * validity is free text, so any expiry check has to parse it itself.
	 */
	private String validity;
	private String level;
	private String principal;
	private String accountBank;
	private String accountName;
	private String fax;
	private String bankAccount;
	private String hospitalIntro;
	private String extend1;
	private String extend2;
	private String operateTime;
	private String operator;
	private String logo;
	private String clearingCycle;
	private String companyPhone;
	private String contactPerson;
	/**
	 * doctorCount is a string, so comparing "9" and "10" as text orders "10" first; callers
	 * needing a number must parse it and handle non-numeric text.
	 */
	private String doctorCount;
	/**
	 * Under JavaBeans naming the accessors getE_mail and setE_mail expose a property literally
	 * named e_mail, underscore included.
	 */
	private String e_mail;
	private String joinTime;
	private String logoutReson;
	/**
	 * The property is spelled logoutReson in the field and in both accessors, so name-based
	 * mappings must use that exact spelling.
	 */
	private String logoutTime;
	/**
	 * The four manageAddr fields and the four messageAddr fields form two separate province, city,
	 * county and street groups; setting one group never fills the other.
	 */
	private String manageAddrCity;
	private String manageAddrCounty;
	private String manageAddrProvince;
	private String manageAddrStreet;
	private String messageAddrCity;
	private String messageAddrCounty;
	private String messageAddrProvince;
	private String messageAddrStreet;
	private String mobilePhone;
	private String openTime;
	private String postCode;
	/**
	 * shortName and name are independent; there is no fallback from one to the other.
	 */
	private String shortName;
	
	
	/**
	 * Accessors are listed alphabetically rather than in field order, and each returns its field
	 * unchanged, null included.
	 */
	public String getAccountBank() {
		return accountBank;
	}
	public String getAccountName() {
		return accountName;
	}
	public String getBankAccount() {
		return bankAccount;
	}
	public String getClearingCycle() {
		return clearingCycle;
	}
	public String getCode() {
		return code;
	}
	public String getCompanyPhone() {
		return companyPhone;
	}
	public String getContactPerson() {
		return contactPerson;
	}
	public String getDoctorCount() {
		return doctorCount;
	}
	public String getE_mail() {
		return e_mail;
	}
	public String getExtend1() {
		return extend1;
	}
	public String getExtend2() {
		return extend2;
	}
	public String getFax() {
		return fax;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getHospitalGroupId() {
		return hospitalGroupId;
	}
	public String getHospitalIntro() {
		return hospitalIntro;
	}
	public String getId() {
		return id;
	}
	public String getJoinTime() {
		return joinTime;
	}
	public String getLevel() {
		return level;
	}
	public String getLicense() {
		return license;
	}
	public String getLicenseCode() {
		return licenseCode;
	}
	public String getLogo() {
		return logo;
	}
	public String getLogoutReson() {
		return logoutReson;
	}
	public String getLogoutTime() {
		return logoutTime;
	}
	public String getManageAddrCity() {
		return manageAddrCity;
	}
	public String getManageAddrCounty() {
		return manageAddrCounty;
	}
	public String getManageAddrProvince() {
		return manageAddrProvince;
	}
	public String getManageAddrStreet() {
		return manageAddrStreet;
	}
	public String getMessageAddrCity() {
		return messageAddrCity;
	}
	public String getMessageAddrCounty() {
		return messageAddrCounty;
	}
	public String getMessageAddrProvince() {
		return messageAddrProvince;
	}
	public String getMessageAddrStreet() {
		return messageAddrStreet;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getName() {
		return name;
	}
	public String getOpenTime() {
		return openTime;
	}
	public String getOperateTime() {
		return operateTime;
	}
	public String getOperator() {
		return operator;
	}
	public String getPostCode() {
		return postCode;
	}
	public String getPrincipal() {
		return principal;
	}
	public String getShortName() {
		return shortName;
	}
	public String getValidity() {
		return validity;
	}
	/**
	 * Setters store the argument as given, with no trimming, null check or format check, so an
	 * empty string and null stay distinct values.
	 */
	public void setAccountBank(String accountBank) {
		this.accountBank = accountBank;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	public void setClearingCycle(String clearingCycle) {
		this.clearingCycle = clearingCycle;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}
	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}
	public void setDoctorCount(String doctorCount) {
		this.doctorCount = doctorCount;
	}
	/**
	 * A mapper matching the property name e_mail finds this pair, while one looking for email does
	 * not.
	 */
	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}
	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}
	public void setExtend2(String extend2) {
		this.extend2 = extend2;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setHospitalGroupId(String hospitalGroupId) {
		this.hospitalGroupId = hospitalGroupId;
	}
	public void setHospitalIntro(String hospitalIntro) {
		this.hospitalIntro = hospitalIntro;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setLicense(String license) {
		this.license = license;
	}
	public void setLicenseCode(String licenseCode) {
		this.licenseCode = licenseCode;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	/**
	 * Nothing links this value to logoutTime, so either may be set without the other.
	 */
	public void setLogoutReson(String logoutReson) {
		this.logoutReson = logoutReson;
	}
	public void setLogoutTime(String logoutTime) {
		this.logoutTime = logoutTime;
	}
	public void setManageAddrCity(String manageAddrCity) {
		this.manageAddrCity = manageAddrCity;
	}
	public void setManageAddrCounty(String manageAddrCounty) {
		this.manageAddrCounty = manageAddrCounty;
	}
	public void setManageAddrProvince(String manageAddrProvince) {
		this.manageAddrProvince = manageAddrProvince;
	}
	public void setManageAddrStreet(String manageAddrStreet) {
		this.manageAddrStreet = manageAddrStreet;
	}
	public void setMessageAddrCity(String messageAddrCity) {
		this.messageAddrCity = messageAddrCity;
	}
	public void setMessageAddrCounty(String messageAddrCounty) {
		this.messageAddrCounty = messageAddrCounty;
	}
	public void setMessageAddrProvince(String messageAddrProvince) {
		this.messageAddrProvince = messageAddrProvince;
	}
	public void setMessageAddrStreet(String messageAddrStreet) {
		this.messageAddrStreet = messageAddrStreet;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	
}
