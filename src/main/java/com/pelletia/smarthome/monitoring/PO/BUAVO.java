/*
 * Setter-only holder for one uric acid upload: the reading, device type, monitored item, phone
 * maker, model and version, the user id, and the measurement time.
 */
package com.pelletia.smarthome.monitoring.PO;

//尿酸检测数据
public class BUAVO {

    private String deviceType;//设备类型
    private String bua;	//尿酸数值
    private String monitorItem;//检测项目
    private String phoneFactory;//手机生产厂商
    private String phoneType; //手机型号
    private String phoneVersion;//手机版本
    /**
     * time starts as an empty string rather than null, so a record whose time was never set still
     * carries a value.
     */
    private String time="";//检测时间
    private String userId;//用户id

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public void setBua(String bua) {
		this.bua = bua;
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
