/*
 * Registers the app key and secret and reports whether recording may be used, which needs both a
 * registration in this process and a stored activation flag.
 */
package com.dalvotro.smartfetal;

import android.content.Context;

import com.dalvotro.smartfetal.utils.HKConfig;
import com.dalvotro.smartfetal.utils.HKPreferences;

/**
 * SDK entry: registers the app's key and secret; recording and upload are enabled once the app is registered and
 * the device activated.
 */
public class HKAPIUtils {

	/**
	 * Held only in memory, so registApp must be called again after every process start before
	 * recording is reported as enabled.
	 */
	private static boolean registered;

	public static void registApp(Context context, String appKey, String appSecret) {
		HKPreferences.initPreferences(context.getApplicationContext());
		HKConfig.setProductId(appKey);
		HKConfig.setProductSecret(appSecret);
		registered = true;
	}

	public static boolean isRecordingAPIEnable() {
		return registered && HKConfig.getActivation();
	}
}
