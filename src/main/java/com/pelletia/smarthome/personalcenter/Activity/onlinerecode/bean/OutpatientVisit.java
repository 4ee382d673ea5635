package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 门诊处方明细（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class OutpatientVisit {

	private String drugName;
	private String dosage;
	private String usage;

	public String getDrugName() {
		return drugName;
	}

	public String getDosage() {
		return dosage;
	}

	public String getUsage() {
		return usage;
	}

	@Override
	public String toString() {
		return drugName + "  " + dosage + "  " + usage;
	}
}
