/*
 * Holds a single volatile flag written by setConnected. isSettingsReady reads it and
 * isAutoConnecting returns its inverse, so exactly one of the two is true at any time.
 */
package com.yuntongxun.ecsdk.core.setup;

/**
 * Whether the engine has accepted the login settings.
 */
public class NetworkState {

    private static volatile boolean connected = false;

    public static void setConnected(boolean c) {
        connected = c;
    }

    public static boolean isSettingsReady() {
        return connected;
    }

    /**
     * A connect is under way while the settings are not yet accepted.
     */
    public static boolean isAutoConnecting() {
        return !connected;
    }
}
