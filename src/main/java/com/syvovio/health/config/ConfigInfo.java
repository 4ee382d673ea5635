/*
 * Exposes the device's Android SDK level and release codename as constants, read from
 * Build.VERSION when the nested class is first initialized.
 */
package com.syvovio.health.config;

/**
 * 用于获取一些配置信息
 */
public final class ConfigInfo {
    public static final VersionInfo versionInfo = new VersionInfo();

    public static final class VersionInfo {
        /**
         * 设备android的sdk版本
         */
        public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

        /**
         * 设备android的codeName版本
         */
        public static final String codeName = android.os.Build.VERSION.CODENAME;
    }
}
