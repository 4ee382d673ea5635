/*
 * Carries fourteen string fields, each with a getter and setter and no other logic. Every field
 * starts as an empty string, so a fresh instance returns "" rather than null until a setter is
 * given null.
 */
package com.pelletia.smarthome.appointment.PO;

public class WorkInfoVo {
	/**
	 * Fields start with a capital, but JavaBeans takes property names from the accessors:
	 * getClinicGroupCode gives clinicGroupCode, while getRBASDate keeps RBASDate because its first
	 * two letters are capitals.
	 */
	private String ClinicGroupCode = "";
	private String RBASId = "";
	private String RBASDate = "";
	private String RBASSessionCode = "";
	private String DoctorId = "";
	private String DoctorName = "";
	private String DoctorTitle = "";
	private String DeptId = "";
	private String Dept = "";
	private String SubjectId = "";
	private String Subject = "";
	private String RBASPrice = "";
	private String shengYuHaoWei = "";

	/**
	 * The default is the empty string, which is neither of the two listed values.
	 */
	private String isYuYue ="";//1:可预约，0：不可预约
	
	public String getClinicGroupCode() {
		return ClinicGroupCode;
	}

	public String getDept() {
		return Dept;
	}
	public String getDeptId() {
		return DeptId;
	}

	public String getDoctorId() {
		return DoctorId;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public String getDoctorTitle() {
		return DoctorTitle;
	}

	public String getIsYuYue() {
		return isYuYue;
	}

	public String getRBASDate() {
		return RBASDate;
	}

	public String getRBASId() {
		return RBASId;
	}

	public String getRBASPrice() {
		return RBASPrice;
	}


	public String getRBASSessionCode() {
		return RBASSessionCode;
	}

	
	public String getShengYuHaoWei() {
		return shengYuHaoWei;
	}

	public String getSubject() {
		return Subject;
	}

	public String getSubjectId() {
		return SubjectId;
	}

	/**
	 * No this prefix is needed here because the lowercase parameter name differs from the
	 * capitalized field.
	 */
	public void setClinicGroupCode(String clinicGroupCode) {
		ClinicGroupCode = clinicGroupCode;
	}

	public void setDept(String dept) {
		Dept = dept;
	}

	public void setDeptId(String deptId) {
		DeptId = deptId;
	}

	public void setDoctorId(String doctorId) {
		DoctorId = doctorId;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public void setDoctorTitle(String doctorTitle) {
		DoctorTitle = doctorTitle;
	}

	/**
	 * this is required here: the parameter has the field's name, and a bare assignment would set
	 * the parameter to itself.
	 */
	public void setIsYuYue(String isYuYue) {
		this.isYuYue = isYuYue;
	}

	public void setRBASDate(String rbasDate) {
		RBASDate = rbasDate;
	}

	public void setRBASId(String rbasId) {
		RBASId = rbasId;
	}

	/**
	 * The price is kept as text, so any arithmetic needs the caller to parse it.
	 */
	public void setRBASPrice(String rbasPrice) {
		RBASPrice = rbasPrice;
	}

	public void setRBASSessionCode(String rbasSessionCode) {
		RBASSessionCode = rbasSessionCode;
	}

	public void setShengYuHaoWei(String shengYuHaoWei) {
		this.shengYuHaoWei = shengYuHaoWei;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public void setSubjectId(String subjectId) {
		SubjectId = subjectId;
	}
}
