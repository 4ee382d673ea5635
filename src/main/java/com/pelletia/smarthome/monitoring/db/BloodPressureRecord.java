/*
 * Holds one locally saved blood pressure reading; its systolic and diastolic accessors alias the
 * high and low pressure fields.
 */
package com.pelletia.smarthome.monitoring.db;

/**
 * 本地保存的一次血压测量（收缩压即高压，舒张压即低压）
 */
public class BloodPressureRecord {
	private String highPressure;
	private String lowPressure;
	private String pulse;
	private String time;

	public String getHighPressure() {
		return highPressure;
	}
	public void setHighPressure(String highPressure) {
		this.highPressure = highPressure;
	}
	public String getLowPressure() {
		return lowPressure;
	}
	public void setLowPressure(String lowPressure) {
		this.lowPressure = lowPressure;
	}
	/**
	 * getSystolic and getHighPressure share one field, so setting either changes both; the same
	 * holds for diastolic and low pressure.
	 */
	public String getSystolic() {
		return highPressure;
	}
	public void setSystolic(String systolic) {
		this.highPressure = systolic;
	}
	public String getDiastolic() {
		return lowPressure;
	}
	public void setDiastolic(String diastolic) {
		this.lowPressure = diastolic;
	}
	public String getPulse() {
		return pulse;
	}
	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
