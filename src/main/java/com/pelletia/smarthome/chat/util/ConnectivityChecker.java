/*
 * Two static pre-chat checks: whether the network is available, which is passed to NetworkUtil,
 * and whether external storage reports the mounted state.
 */
package com.pelletia.smarthome.chat.util;

import android.content.Context;
import android.os.Environment;

import com.pelletia.smarthome.util.NetworkUtil;

/**
 * 聊天前检查网络与存储卡
 */
public class ConnectivityChecker {

	public static boolean isConnected(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}

	/** 存储卡是否可用（拍照、语音文件） */
	public static boolean hasSdCard() {
		// Only the exact MEDIA_MOUNTED state counts; read-only mounts and every other state return
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
