/*
 * Stores one blood-fat reading in the chol_data table through ORMLite, on top of the user, time
 * and device columns of BaseMonitorData, and grades a value into a ChartData.State for display.
 */
package com.syvovio.health.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 
 * 血脂数据
 * 
 */
@DatabaseTable(tableName = "chol_data")
public class CHOLData extends BaseMonitorData {
	@DatabaseField(columnName = "fat", canBeNull = false)
	private float bloodFat;
	
	public CHOLData() {
	}
	
	public CHOLData(float bloodFat) {
		this.bloodFat = bloodFat;
	}
	
	/**
	 * The first argument becomes the user id; the row id stays generated by the database.
	 */
	public CHOLData(int id, float bloodFat, long utc, String deviceMac) {
		this.userId = id;
		this.bloodFat = bloodFat;
		this.detectTime = utc;
		this.deviceMac = deviceMac;
	}
	
	public float getRetBloodFat() {
		return bloodFat;
	}

	public void setRetBloodFat(float retBloodFat) {
		this.bloodFat = retBloodFat;
	}

	@Override
	public String toString() {
		return "CHOLData [retBloodFat=" + bloodFat + ", id=" + id
				+ ", userId=" + userId + ", detectTime=" + detectTime
				+ ", deviceMac=" + deviceMac + ", dynamicData=" + dynamicData
				+ "]";
	}
	
	/**
	 * 4.5–6.0 gives WARNING, above 6.0 gives DANGER, and lower values all stay NORMAL; for example
	 * 5.2 is WARNING, 6.5 is DANGER and 3.8 is NORMAL.
	 */
	public static ChartData.State getState(float data) {
		ChartData.State state = ChartData.State.NORMAL;
		if(state == ChartData.State.NORMAL) {
			if((data >= 4.5) && (data <= 6.0)) {
				state = ChartData.State.WARNING;
			}
		}
		if(state == ChartData.State.NORMAL) {
			if(data > 6.0) {
				state = ChartData.State.DANGER;
			}
		}
		return state;
	}
	
	public interface SyvovioErrorType {
	}
}
