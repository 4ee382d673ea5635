package com.yuntongxun.ecsdk.core.storage;

/**
 * The SDK's private data folder.
 */
public class PathUtil2 {

    public static String getDataDir() {
        return StoragePaths.dataDir;
    }
}
