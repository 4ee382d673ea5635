/*
 * Defines the intent action strings of the SDK's broadcasts: general notices, IM messages and
 * person version updates. Receivers must filter on these exact strings.
 */
package com.yuntongxun.ecsdk.core;

/**
 * Actions of the SDK's broadcasts to its own app, sent when no listener or intent is set.
 */
public class ReceiverActions {
    public static final String ACTION_SDK_NOTIFY = "com.yuntongxun.ecsdk.action.SDK_NOTIFY";
    public static final String ACTION_IM_MESSAGE = "com.yuntongxun.ecsdk.action.IM_MESSAGE";
    public static final String ACTION_PERSON_VERSION = "com.yuntongxun.ecsdk.action.PERSON_VERSION";
}
