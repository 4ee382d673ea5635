/*
 * Reads chat settings from the "saveInfo" preferences with fixed defaults. init creates the single
 * instance once; getInstance returns null until then, and later init calls with another context
 * change nothing.
 */
package com.pelletia.smarthome.applib.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天设置：存放在 SharedPreferences "saveInfo" 中，未设置时提醒、提示音、振动、扬声器、自动接受邀请为开，漫游为关
 */
public class AppHelper {

	private static AppHelper instance;
	private final SharedPreferences preferences;

	/**
	 * Uses the application context so the preferences don't depend on the caller's lifecycle.
	 */
	private AppHelper(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new AppHelper(context);
		}
	}

	public static AppHelper getInstance() {
		return instance;
	}

	public boolean isSettingMsgNotify() {
		return preferences.getBoolean("shared_key_setting_notification", true);
	}

	public boolean isVibrateAndPlayToneOn() {
		// Follows the notification switch; there is no separate key for it.
		return isSettingMsgNotify();
	}

	public boolean isPlayToneOn() {
		return preferences.getBoolean("shared_key_setting_sound", true);
	}

	public boolean isVibrateOn() {
		return preferences.getBoolean("shared_key_setting_vibrate", true);
	}

	public boolean isSpeakerOn() {
		return preferences.getBoolean("shared_key_setting_speaker", true);
	}

	public boolean isRoamEnabled() {
		return preferences.getBoolean("shared_key_setting_roam", false);
	}

	public boolean isAutoAcceptInvitation() {
		return preferences.getBoolean("shared_key_setting_accept_invitation", true);
	}
}
