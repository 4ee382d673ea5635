/*
 * Holds one order record as eight String fields, each stored and returned by a plain getter and
 * setter with no checks, so any field stays null until it is set. The class implements
 * Serializable, so Java serialization can write instances, and every field is a String, which is
 * serializable too.
 */
package com.pelletia.smarthome.personalcenter.PO;

import java.io.Serializable;

/**
 * 
 * 网络问诊订单
 *
 */
public class QuestionPhoneBo implements Serializable{
	private String deptName;
	private String doctorName;
	private String hosptialName;
	private String isOther;
	private String mintus;
	private String post;
	private String status;
	private String time;
	
	public String getDeptName() {
		return deptName;
	}
	public String getDoctorName() {
		return doctorName;
	}
	
	public String getHosptialName() {
		return hosptialName;
	}
	public String getIsOther() {
		return isOther;
	}
	

	public String getMintus() {
		return mintus;
	}
	
	public String getPost() {
		return post;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getTime() {
		return time;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public void setHosptialName(String hosptialName) {
		this.hosptialName = hosptialName;
	}
	
	public void setIsOther(String isOther) {
		this.isOther = isOther;
	}

	public void setMintus(String mintus) {
		this.mintus = mintus;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	@Override
	public String toString() {
		// Builds a one-line text view by joining seven fields in its own order rather than
		// declaration order; isOther is not printed, and a null field shows as "null".
		return "QuestionPhoneBo [deptName=" + deptName + ", time=" + time
				+ ", mintus=" + mintus + ", status=" + status + ", hosptialName=" + hosptialName
				+ ", doctorName=" + doctorName + ", post=" + post + "]";
	}
	
}
