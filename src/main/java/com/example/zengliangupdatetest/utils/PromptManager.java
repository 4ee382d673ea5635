/*
 * Shows a short toast telling the user the network is unavailable.
 */
package com.example.zengliangupdatetest.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class PromptManager {

	public static void showNoNetWork(Context context) {
		Toast.makeText(context, "当前网络不可用, 请检查网络设置", Toast.LENGTH_SHORT).show();
	}
}
