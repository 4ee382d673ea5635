/*
 * Base for classic Bluetooth parsers that read from an RFCOMM socket. The constructor stores the
 * device and type and fixes the type code. Subclasses supply the UUID to connect on and the
 * blocking parse, and report failures through errorCode.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.BaseMonitorData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;

import java.util.List;
import java.util.UUID;

/**
 * 传统蓝牙(SPP)设备的数据解析器：数据从连接的Socket读取。
 */
public abstract class AbstractDataParser<T extends BaseMonitorData> implements DataParser {
	protected final MonitorDevice device;
	protected final MonitorType monitorType;
	protected final int deviceType;
	protected int errorCode = Integer.MIN_VALUE;

	public AbstractDataParser(MonitorDevice device, MonitorType monitorType) {
		this.device = device;
		this.monitorType = monitorType;
		// getDeviceTypeCode runs before the subclass constructor body, so an override may rely on
		// device and monitorType but not on its own fields.
		this.deviceType = getDeviceTypeCode();
	}

	abstract int getDeviceTypeCode();

	/** The service UUID of the RFCOMM socket. */
	public abstract UUID getDeviceUUID();

	/** Reads and parses the records of the connected device; blocks until it is done. */
	public abstract List<T> parseMonitorData(BluetoothSocket socket) throws Exception;

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getErrorCodeDescription(Context context, int errorCode) {
		// Only -1 has its own text; any other code, including Integer.MIN_VALUE, gets the
		// unknown-error string.
		return context.getString(errorCode == -1 ? R.string.get_monitor_data_failed : R.string.monitor_error_unknown);
	}
}
