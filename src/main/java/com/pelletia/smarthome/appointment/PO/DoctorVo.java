/*
 * Holds one doctor from a department's doctor list as plain fields with getters and setters.
 * Because it is Serializable, it can be placed in an Intent or Bundle.
 */
package com.pelletia.smarthome.appointment.PO;

import java.io.Serializable;

/** 科室医生列表的一行：医生编号、姓名、职称（按职称分组显示） */
public class DoctorVo implements Serializable {

	private String doctor_id;
	private String doctor_Name;
	private String doctor_Title;

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getDoctor_Name() {
		return doctor_Name;
	}

	public void setDoctor_Name(String doctor_Name) {
		this.doctor_Name = doctor_Name;
	}

	public String getDoctor_Title() {
		return doctor_Title;
	}

	public void setDoctor_Title(String doctor_Title) {
		this.doctor_Title = doctor_Title;
	}
}
