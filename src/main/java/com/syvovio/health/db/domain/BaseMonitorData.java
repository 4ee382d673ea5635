/*
 * Abstract base for monitor readings stored with ORMLite. It supplies the generated row id and the
 * user, time and device-MAC columns that each subclass table shares, plus a flag for dynamic
 * readings that is not stored.
 */
package com.syvovio.health.db.domain;

import com.syvovio.health.cache.Cache;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 
* @ClassName: BaseMonitorData 
* @Description: 数据库监测数据基类
 */
public abstract class BaseMonitorData implements Serializable{
    @DatabaseField(generatedId = true)
	protected int id;
	/**
	 * The initializer runs on each construction, before a subclass constructor body, and takes the
	 * id of the cached user, or -1 when no user is cached; constructors that take a user id then
	 * overwrite it.
	 */
	@DatabaseField(columnName = "uid", canBeNull = false)
	protected int userId = Cache.getInstance().getUser() != null ? Cache.getInstance().getUser().getId() : -1;
	@DatabaseField(columnName = "time", canBeNull = false)
	protected long detectTime;
	@DatabaseField(columnName = "mac", canBeNull = false)
	protected String deviceMac;
	/**是否为动态数据 */
	protected boolean dynamicData = false;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public long getDetectTime() {
		return detectTime;
	}
	public void setDetectTime(long detectTime) {
		this.detectTime = detectTime;
	}
	public String getDeviceMac() {
		return deviceMac;
	}
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public boolean isDynamicData() {
		return dynamicData;
	}
	public void setDynamicData(boolean dynamicData) {
		this.dynamicData = dynamicData;
	}
	
}
