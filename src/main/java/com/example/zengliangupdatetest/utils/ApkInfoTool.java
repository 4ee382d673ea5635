/*
 * Reads the installed package's version code.
 */
package com.example.zengliangupdatetest.utils;

import android.content.Context;

/**
 * 当前安装包的信息
 */
public class ApkInfoTool {

	/** 当前的版本号, 取不到时为 0 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure yields 0, so callers treat 0 as unknown.
			return 0;
		}
	}
}
