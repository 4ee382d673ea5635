package com.syvovio.health.consult.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * IM settings: production server, no SDK debug log, and read receipts, delivery receipts,
 * notifications, sound, vibration and speaker playback each on unless turned off in the
 * preferences.
 */
public class HXSDKModel {
    private final SharedPreferences preferences;

    public HXSDKModel(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isSandboxMode() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean getRequireReadAck() {
        return preferences.getBoolean("shared_key_setting_require_read_ack", true);
    }

    public boolean getRequireDeliveryAck() {
        return preferences.getBoolean("shared_key_setting_require_delivery_ack", true);
    }

    public boolean getSettingMsgNotification() {
        return preferences.getBoolean("shared_key_setting_notification", true);
    }

    public boolean getSettingMsgSound() {
        return preferences.getBoolean("shared_key_setting_sound", true);
    }

    public boolean getSettingMsgVibrate() {
        return preferences.getBoolean("shared_key_setting_vibrate", true);
    }

    public boolean getSettingMsgSpeaker() {
        return preferences.getBoolean("shared_key_setting_speaker", true);
    }
}
