package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 住院费用（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class InHospitalCharge {

	private String itemName;
	private String amount;

	public String getItemName() {
		return itemName;
	}

	public String getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return itemName + "  " + amount;
	}
}
