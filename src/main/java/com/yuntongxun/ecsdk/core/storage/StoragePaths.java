/*
 * Builds the SDK's file paths once, at class load: message, camera, video and config folders under
 * external storage, and a data folder in the app's private directory. The static block needs
 * AppContext to hold a context already; otherwise class initialization fails and the class cannot
 * be used.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.ecsdk.core.callback.AppContext;

public final class StoragePaths {

	public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static final String msgRoot = StoragePaths.externalRoot + "/yuntongxun/ECSDK_Msg/";
	public static final String cameraDir = StoragePaths.msgRoot + "Camera/";
	public static final String videoDir = StoragePaths.msgRoot + "Video/";
	public static final String configDir = StoragePaths.msgRoot + "config/";
	public static final String filesDir;
	public static final String dataDir;

	static {
		Context context = AppContext.getContext();
		if (context == null) {
			throw new RuntimeException("ECApplicationContext not initialized.");
		}
		// The parent of the files directory is the app's private data directory.
		filesDir = context.getFilesDir().getParentFile().getAbsolutePath() + "/";
		dataDir = StoragePaths.filesDir + "ECSDK_Msg/";
	}
}
