package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 住院医嘱（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class InHospitalOrder {

	private String orderContent;
	private String startTime;

	public String getOrderContent() {
		return orderContent;
	}

	public String getStartTime() {
		return startTime;
	}

	@Override
	public String toString() {
		return orderContent + "  " + startTime;
	}
}
