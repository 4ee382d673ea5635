/*
 * Returns the Android secure ANDROID_ID as this device's identity, or an empty string when no
 * context is set or the setting is null.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.provider.Settings;

import com.yuntongxun.ecsdk.core.callback.AppContext;

/**
 * Identity of this device for the engine.
 */
public class DeviceInfo {

    public static String getDeviceId() {
        if (AppContext.getContext() == null) {
            return "";
        }
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
