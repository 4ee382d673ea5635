/*
 * initialize creates the SDK data folder, and release drops the StorageManager singleton.
 */
package com.yuntongxun.ecsdk.core.storage;

import java.io.File;

/**
 * Opens the SDK storage for a login and closes it on logout.
 */
public class StorageUtil {

    public static void initialize() {
        new File(StoragePaths.dataDir).mkdirs();
    }

    public static void release() {
        StorageManager.release();
    }
}
