package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.model;

/**
 * 检验报告（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class OnlineRecord {

	private String itemName;
	private String sampleType;
	private String reportTime;

	public String getItemName() {
		return itemName;
	}

	public String getSampleType() {
		return sampleType;
	}

	public String getReportTime() {
		return reportTime;
	}

	@Override
	public String toString() {
		return itemName + "  " + sampleType + "  " + reportTime;
	}
}
