package com.pelletia.smarthome.personalcenter.PO;

/**
 * 新增就诊人（请求 JSON）
 */
public class AddConPersonBo {

	private String gender;
	private String identityNumber;
	private String mobilePhone;
	private String operator;
	private String shpName;
	private String shpUserId;
	private String medicalCardNo;
	private String hospitalId;

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIdentityNumber(String identityNumber) {
		this.identityNumber = identityNumber;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setShpName(String shpName) {
		this.shpName = shpName;
	}

	public void setShpUserId(String shpUserId) {
		this.shpUserId = shpUserId;
	}

	public void setMedicalCardNo(String medicalCardNo) {
		this.medicalCardNo = medicalCardNo;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
}
