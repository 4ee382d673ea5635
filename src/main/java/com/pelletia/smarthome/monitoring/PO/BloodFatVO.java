/*
 * Mutable bean that carries one blood-fat reading as strings, along with the device type, phone
 * maker, model and version, user id and time. Each getter and setter only reads or writes its
 * field, with no checks or conversion.
 */
package com.pelletia.smarthome.monitoring.PO;

//血脂检测数据
public class BloodFatVO {

    private String deviceType;//设备类型
    private String fat;	//血脂数值
    /**
     * Starts as "03", so a new object already carries a monitoring item code; setMonitorItem
     * overwrites it, even with null.
     */
    private String monitorItem="03";//检测项目 默认为03
    private String phoneFactory;//手机生产厂商、
    private String phoneType; //手机型号
    private String phoneVersion;//手机版本
    /**
     * Starts as an empty string rather than null, so getTime returns "" until setTime is called.
     */
    private String time="";//检测时间
    private String userId;//用户id

	public String getDeviceType() {
		return deviceType;
	}
	public String getFat() {
		return fat;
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
	public String getTime() {
		return time;
	}
	public String getUserId() {
		return userId;
	}
	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public void setFat(String fat) {
		this.fat = fat;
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
	public void setTime(String time) {
		this.time = time;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
    
    
    
}
