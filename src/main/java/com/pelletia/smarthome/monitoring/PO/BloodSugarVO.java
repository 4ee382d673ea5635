/*
 * Mutable string bean for one blood-sugar reading, with a sugar value, a type and the same device,
 * phone, user and time details as the other reading beans. It only stores and returns values.
 */
package com.pelletia.smarthome.monitoring.PO;

//血糖检测数据
public class BloodSugarVO {
    private String deviceType;//设备
    /**
     * Has no default, unlike BloodFatVO's "03", so it stays null until setMonitorItem runs.
     */
    private String monitorItem;//检测项目
    private String phoneFactory;//手机生产厂商、
    private String phoneType; //手机型号
    private String phoneVersion;//手机版本
    private String sugar;//血糖数值
    /**
     * Both time and type start as empty strings, so their getters return "" rather than null until
     * they are set.
     */
    private String time="";//检测时间
    private String type="";//血糖类型
    private String userId;//用户id
    
    
    
    
	public String getDeviceType() {
		return deviceType;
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

	public String getSugar() {
		return sugar;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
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

	public void setSugar(String sugar) {
		this.sugar = sugar;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	
}
