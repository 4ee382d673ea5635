/*
 * Plain holder for one locally saved measurement row with string value, time, type, Gra and path.
 * The setters store whatever they get, with no checks or conversion.
 */
package com.pelletia.smarthome.monitoring.db;

/**
 * 本地保存的一次测量（血糖、尿酸、血脂、胎心共用）
 */
public class BloodFatRecord {
	private String value;
	private String time;
	private String type;
	private String Gra;
	private String path;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGra() {
		return Gra;
	}
	public void setGra(String gra) {
		Gra = gra;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
