package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.model;

/**
 * 检验项目（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class OnlineRecordItem {

	private String itemName;
	private String result;
	private String unit;
	private String range;

	public String getItemName() {
		return itemName;
	}

	public String getResult() {
		return result;
	}

	public String getUnit() {
		return unit;
	}

	public String getRange() {
		return range;
	}

	@Override
	public String toString() {
		return itemName + "  " + result + "  " + unit + "  " + range;
	}
}
