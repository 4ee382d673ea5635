package com.yuntongxun.ecsdk;

/**
 * The app's options for new-message notifications.
 */
public class ECNotifyOptions {
}
