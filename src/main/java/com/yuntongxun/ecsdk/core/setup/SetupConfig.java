/*
 * Holds the app's ECNotifyOptions in a static field and prepares SDK storage. initialize only
 * forwards to StorageUtil.initialize, which creates the data folder.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.core.storage.StorageUtil;

/**
 * Notification settings of the SDK.
 */
public class SetupConfig {

    private static ECNotifyOptions notifyOptions;

    public static void initialize() {
        StorageUtil.initialize();
    }

    public static void setNotifyOptions(ECNotifyOptions options) {
        // Passing null turns notifications back off.
        notifyOptions = options;
    }

    /**
     * Notifications show once the app has given its options.
     */
    public static boolean isNotificationEnabled() {
        return notifyOptions != null;
    }
}
