/*
 * Mutable string bean for one blood-pressure reading, with systolic, distolic and pulse values
 * plus device, phone, user and time details. Values stay as the strings they were given and
 * nothing range-checks them, so any numeric use needs parsing by the caller.
 */
package com.pelletia.smarthome.monitoring.PO;

//血压检测数据
public class BloodPressureVO {
	private String deviceType;//设备类型
    private String distolic;//舒张压
    /**
     * Has no default, so the item code is null until set, unlike BloodFatVO, which starts with
     * one.
     */
    private String monitorItem;//检测项目
    private String phoneFactory;
    private String phoneType;
    private String phoneVersion;
    private String pulse;//心率
    private String systolic;//收缩压
    /**
     * The empty-string default keeps getTime from returning null on a fresh object.
     */
    private String time="";
    private String userId;
	public String getDeviceType() {
		return deviceType;
	}
	public String getDistolic() {
		return distolic;
	}
	public String getMonitorItem() {
		return monitorItem;
	}
	public String getPhoneFactory() {
		return phoneFactory;
	}
	public String getPhoneType() {
		return phoneType;
	}
	public String getPhoneVersion() {
		return phoneVersion;
	}
	public String getPulse() {
		return pulse;
	}
	public String getSystolic() {
		return systolic;
	}
	public String getTime() {
		return time;
	}
	public String getUserId() {
		return userId;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	/**
	 * The bean property derived from this setter and its getter is named distolic, matching the
	 * field's spelling.
	 */
	public void setDistolic(String distolic) {
		this.distolic = distolic;
	}
	public void setMonitorItem(String monitorItem) {
		this.monitorItem = monitorItem;
	}
	public void setPhoneFactory(String phoneFactory) {
		this.phoneFactory = phoneFactory;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public void setPhoneVersion(String phoneVersion) {
		this.phoneVersion = phoneVersion;
	}
	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
	public void setSystolic(String systolic) {
		this.systolic = systolic;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
    
    
    

}
