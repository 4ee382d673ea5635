/*
 * Maps full 128-bit Bluetooth UUID strings to readable names. It also holds the two UUIDs the
 * service matches on: the client configuration descriptor and the blood pressure measurement.
 */
package com.pelletia.smarthome.monitoring.bluetooth;

import java.util.HashMap;
import java.util.Map;

/**
 * 常用蓝牙 GATT 服务与特征值的名称
 */
public class GattUuidNames {
	private static final Map<String, String> names = new HashMap<String, String>();

	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
	public static final String BLOOD_PRESSURE_MEASUREMENT = "00002a35-0000-1000-8000-00805f9b34fb";

	static {
		names.put("00001800-0000-1000-8000-00805f9b34fb", "Generic Access");
		names.put("00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute");
		names.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information");
		names.put("00001810-0000-1000-8000-00805f9b34fb", "Blood Pressure");
		names.put("00001808-0000-1000-8000-00805f9b34fb", "Glucose");
		names.put(BLOOD_PRESSURE_MEASUREMENT, "Blood Pressure Measurement");
		names.put("00002a18-0000-1000-8000-00805f9b34fb", "Glucose Measurement");
		names.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
	}

	/**
	 * Keys are lowercase and matched exactly, so an uppercase or short-form UUID returns
	 * defaultName, which is null if null was passed.
	 */
	public static String lookup(String uuid, String defaultName) {
		String name = names.get(uuid);
		return name == null ? defaultName : name;
	}
}
