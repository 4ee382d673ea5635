package com.pelletia.smarthome.personalcenter.PO;

/**
 * 住院记录（由 Gson 从服务器 JSON 填充）
 */
public class InHospitalBo {

	private String XM;
	private String XB;
	private String rysj;
	private String cysj;
	private String JBMC;
	private String YS1;
	private String YS3;

	public String getXM() {
		return XM;
	}

	public String getXB() {
		return XB;
	}

	public String getRysj() {
		return rysj;
	}

	public String getCysj() {
		return cysj;
	}

	public String getJBMC() {
		return JBMC;
	}

	public String getYS1() {
		return YS1;
	}

	public String getYS3() {
		return YS3;
	}
}
