package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 化验结果（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class LabResult {

	private String itemName;
	private String result;
	private String unit;

	public String getItemName() {
		return itemName;
	}

	public String getResult() {
		return result;
	}

	public String getUnit() {
		return unit;
	}

	@Override
	public String toString() {
		return itemName + "  " + result + "  " + unit;
	}
}
