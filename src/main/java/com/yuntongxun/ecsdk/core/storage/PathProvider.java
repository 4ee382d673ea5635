/*
 * Returns folder strings from StoragePaths without creating or checking the folders; getBaseDir
 * gives msgRoot.
 */
package com.yuntongxun.ecsdk.core.storage;

/**
 * Folders of the SDK's log and the engine's trace on external storage, and the SDK's private data folder.
 */
public class PathProvider {

    public static String getDataDir() {
        return StoragePaths.dataDir;
    }

    public static String getBaseDir() {
        return StoragePaths.msgRoot;
    }

    public static String getTraceDir() {
        return StoragePaths.configDir;
    }
}
