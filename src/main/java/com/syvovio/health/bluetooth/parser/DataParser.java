package com.syvovio.health.bluetooth.parser;

import android.content.Context;

/**
 * 监测设备数据解析器
 */
public interface DataParser {

	/** Integer.MIN_VALUE when the last parse reported no error. */
	int getErrorCode();

	/** The text shown to the user for an error code of this device. */
	String getErrorCodeDescription(Context context, int errorCode);
}
