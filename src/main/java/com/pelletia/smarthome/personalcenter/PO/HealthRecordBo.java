package com.pelletia.smarthome.personalcenter.PO;

/**
 * 健康档案就诊记录（由 Gson 从服务器 JSON 填充）
 */
public class HealthRecordBo {

	private String id;
	private String patientID;
	private String time;

	public String getId() {
		return id;
	}

	public String getPatientID() {
		return patientID;
	}

	public String getTime() {
		return time;
	}
}
