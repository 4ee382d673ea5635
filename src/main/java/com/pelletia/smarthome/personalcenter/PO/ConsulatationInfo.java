package com.pelletia.smarthome.personalcenter.PO;

/**
 * 门诊就诊记录（由 Gson 从服务器 JSON 填充）
 */
public class ConsulatationInfo {

	private String hzsj;
	private String mc;

	public String getHzsj() {
		return hzsj;
	}

	public String getMc() {
		return mc;
	}
}
