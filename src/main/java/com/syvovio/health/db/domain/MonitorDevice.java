/*
 * Maps a paired monitor to a row of the ORMLite table monitor_device, storing its name, address
 * and two int type codes; the database assigns the id on insert.
 */
package com.syvovio.health.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A monitor bound to this phone: one row per monitor type.
 */
@DatabaseTable(tableName = "monitor_device")
public class MonitorDevice {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "address")
	private String address;
	/**
	 * Written only through the constructor; no getter here reads it.
	 */
	@DatabaseField(columnName = "monitor_type")
	private int monitorType;
	/** 0 = Bluetooth monitor */
	@DatabaseField(columnName = "device_type")
	private int deviceType;

	/**
	 * ORMLite builds rows read back from the table through this no-argument constructor.
	 */
	public MonitorDevice() {
	}

	public MonitorDevice(String name, String address, int monitorType, int deviceType) {
		this.name = name;
		this.address = address;
		this.monitorType = monitorType;
		this.deviceType = deviceType;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getDeviceType() {
		return deviceType;
	}
}
