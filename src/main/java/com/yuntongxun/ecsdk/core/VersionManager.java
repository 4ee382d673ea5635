/*
 * Keeps one process-wide message version in a lazily created singleton; all access is
 * synchronized, so threads see the latest value.
 */
package com.yuntongxun.ecsdk.core;

/**
 * The highest message version delivered to the app.
 */
public class VersionManager {

    private static VersionManager instance;
    /**
     * Starts at 0 until a version is set.
     */
    private int messageVersion;

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    public synchronized int getMessageVersion() {
        return messageVersion;
    }

    public synchronized void setMessageVersion(int messageVersion) {
        this.messageVersion = messageVersion;
    }
}
