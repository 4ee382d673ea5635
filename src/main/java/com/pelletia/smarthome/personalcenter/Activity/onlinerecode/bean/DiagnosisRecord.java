/*
 * Holds one diagnosis name and date, filled by Gson from the field names. toString joins them with
 * two spaces for list rows, so a null field appears as "null".
 */
package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 诊断记录（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class DiagnosisRecord {

	private String diagnosisName;
	private String diagnosisDate;

	public String getDiagnosisName() {
		return diagnosisName;
	}

	public String getDiagnosisDate() {
		return diagnosisDate;
	}

	@Override
	public String toString() {
		return diagnosisName + "  " + diagnosisDate;
	}
}
