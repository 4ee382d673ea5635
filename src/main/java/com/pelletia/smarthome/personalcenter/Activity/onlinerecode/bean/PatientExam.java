package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 检查记录（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class PatientExam {

	private String examName;
	private String result;

	public String getExamName() {
		return examName;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return examName + "  " + result;
	}
}
