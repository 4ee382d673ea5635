/*
 * Holds four String fields that start as "" rather than null, so the getters return "" until a
 * setter runs; the setters store any value given, null included.
 */
package com.pelletia.smarthome.personalcenter.PO;

/**
 * 
 * 手术记录
 *
 */
public class SurgeryBo {

	private String DM = "";
	private String ssmc = "";
	private String YS = "";
	private String sssj = "";

	public String getDM() {
		return DM;
	}

	public String getSsmc() {
		return ssmc;
	}

	public String getSssj() {
		return sssj;
	}

	public String getYS() {
		return YS;
	}

	public void setDM(String dm) {
		DM = dm;
	}

	public void setSsmc(String ssmc) {
		this.ssmc = ssmc;
	}

	public void setSssj(String sssj) {
		this.sssj = sssj;
	}

	public void setYS(String ys) {
		YS = ys;
	}
	
}
