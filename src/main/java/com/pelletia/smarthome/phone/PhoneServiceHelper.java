package com.pelletia.smarthome.phone;

import android.content.Context;

/**
 * 电话咨询：本机号码与拨号所用的上下文
 */
public class PhoneServiceHelper {

	/** 本机号码 */
	public static String lineNumber;
	static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	public static void release() {
		context = null;
		lineNumber = null;
	}
}
