/*
 * Mutable string bean for one reading held in GraXing and fetal, plus device, phone, user and time
 * details. The accessors only store and return fields, with no parsing or validation, so callers
 * must convert the values themselves.
 */
package com.pelletia.smarthome.monitoring.PO;

public class BloodFetalVO {
	
		private String deviceType; //设备类型
	    /**
	     * The capitalised name lets the setter assign it without this., because the parameter
	     * graXing differs in case and cannot shadow it.
	     */
	    private String GraXing;//孕周
	    private String fetal;//胎动
	    /**
	     * Unlike BloodFatVO, this has no default and stays null until setMonitorItem is called.
	     */
	    private String monitorItem;	//检测项目
	    private String phoneFactory;//手机生产厂商、
	    private String phoneType; //手机型号
	    private String phoneVersion;//手机版本
	    /**
	     * Defaults to an empty string, so getTime returns null only if setTime was given null.
	     */
	    private String time="";//检测时间
	    private String userId;//用户id
		public String getDeviceType() {
			return deviceType;
		}
		public String getFetal() {
			return fetal;
		}
		public String getGraXing() {
			return GraXing;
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
		public void setFetal(String fetal) {
			this.fetal = fetal;
		}
		public void setGraXing(String graXing) {
			GraXing = graXing;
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
