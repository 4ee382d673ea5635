package com.pelletia.smarthome.medicaldevices;

/**
 * 应用共享状态（CCPApplication.appState）
 */
public class CCPAppState {

	/** 问题是否还可追问 */
	public boolean questionFlag;
}
