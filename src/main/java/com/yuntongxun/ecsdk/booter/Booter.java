/*
 * Supplies the SDK's preference mode and writes the logout flag to the ECSDK_booter preferences.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;

/**
 * SDK 启动状态：偏好文件模式及注销标记。
 */
public class Booter {

    public static int getPreferencesMode() {
        return Context.MODE_PRIVATE;
    }

    public static void setLogout(Context context, boolean logout) {
        // A null context skips the write silently; apply saves the change asynchronously.
        if (context != null) {
            context.getSharedPreferences("ECSDK_booter", getPreferencesMode()).edit().putBoolean("is_logout", logout).apply();
        }
    }
}
