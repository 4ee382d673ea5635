/*
 * Stores one blood-pressure reading in the bp_data table through ORMLite, adding diastolic,
 * systolic and pulse columns to the user, time and device fields of BaseMonitorData. Static
 * helpers grade a single value into a ChartData.State so a chart can mark each point.
 */
package com.syvovio.health.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 
 * 血压数据
 * 
 */
@DatabaseTable(tableName = "bp_data")
public class BPData extends BaseMonitorData {
	@DatabaseField(columnName = "distolic", canBeNull = false)
	private int diastolic;
	@DatabaseField(columnName = "systolic", canBeNull = false)
	private int systolic;
	@DatabaseField(columnName = "pulse", canBeNull = false)
	private int pulse;
	
	public BPData() {
	}
	/**
	 * Leaves userId at the default taken from the cached user and leaves detectTime and deviceMac
	 * unset; it only records whether the reading is dynamic.
	 */
	public BPData(int diastolic, int systolic, int pulse, boolean isDynamic) {
		this.diastolic = diastolic;
		this.systolic = systolic;
		this.pulse = pulse;
		this.dynamicData = isDynamic;
	}
	
	/**
	 * The first argument becomes the user id, not the row id, which stays generated by the
	 * database.
	 */
	public BPData(int id, int diastolic, int systolic, int pulse, long utc, String deviceMac) {
		this.userId = id;
		this.diastolic = diastolic;
		this.systolic = systolic;
		this.pulse = pulse;
		this.detectTime = utc;
		this.deviceMac = deviceMac;
	}
	
	public int getRetDiastolic() {
		return diastolic;
	}

	public void setRetDiastolic(int retDiastolic) {
		this.diastolic = retDiastolic;
	}

	public int getRetSystolic() {
		return systolic;
	}

	public void setRetSystolic(int retSystolic) {
		this.systolic = retSystolic;
	}

	public int getRetPulse() {
		return pulse;
	}

	public void setRetPulse(int retPulse) {
		this.pulse = retPulse;
	}

	@Override
	public String toString() {
		return "BloodPressure [retDiastolic=" + diastolic + ", retSystolic="
				+ systolic + ", retPulse=" + pulse + ", id=" + id
				+ ", userId=" + userId + ", detectTime=" + detectTime
				+ ", deviceMac=" + deviceMac + ", dynamicData=" + dynamicData
				+ "]";
	}
	/**
	 * 90–99 gives WARNING, above 99 or below 50 gives DANGER, and anything else gives NORMAL; for
	 * example 95 is WARNING, 45 is DANGER and 80 is NORMAL. The first test always runs because
	 * state starts as NORMAL.
	 */
	public static ChartData.State getDiastolicState(int data) {
		ChartData.State state = ChartData.State.NORMAL;
		if(state == ChartData.State.NORMAL) {
			if((data >= 90) && (data <= 99)) {
				state = ChartData.State.WARNING;
			}
		}
		if(state == ChartData.State.NORMAL) {
			if((data > 99) || (data < 50)) {
				state = ChartData.State.DANGER;
			}
		}
		
		return state;
	}
	
	/**
	 * 140–160 gives WARNING, above 160 or below 80 gives DANGER, and anything else gives NORMAL;
	 * for example 150 is WARNING, 170 is DANGER and 120 is NORMAL.
	 */
	public static ChartData.State getSystolicState(int data) {
		ChartData.State state = ChartData.State.NORMAL;
		if(state == ChartData.State.NORMAL) {
			if((data >= 140) && (data <= 160)) {
				state = ChartData.State.WARNING;
			}
		}
		if(state == ChartData.State.NORMAL) {
			if((data > 160) || (data < 80)) {
				state = ChartData.State.DANGER;
			}
		}
		return state;
	}
	
	/**
	 * Starts at WARNING. 70–90 becomes NORMAL, and above 100 or below 60 becomes DANGER, so 60–69
	 * and 91–100 stay WARNING; for example 65 is WARNING, 80 is NORMAL and 105 is DANGER.
	 */
	public static ChartData.State getPulseState(int data) {
		ChartData.State state = ChartData.State.WARNING;
		if(state == ChartData.State.WARNING) {
			if((data >= 70) && (data <= 90)) {
				state = ChartData.State.NORMAL;
			}
		}
		if((data > 100) || (data < 60)) {
			state = ChartData.State.DANGER;
		}
		return state;
	}
	
	public interface BelterErrorType {
	}
	
	public interface SyvovioErrorType {
	}
}
