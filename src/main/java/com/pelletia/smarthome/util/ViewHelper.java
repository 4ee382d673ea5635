package com.pelletia.smarthome.util;

import android.view.View;
import android.widget.TextView;

/**
 * 展开/收起简介
 */
public class ViewHelper {

	/** 收起时显示的行数 */
	private static final int COLLAPSED_LINES = 3;

	/** 显示 ↔ 隐藏 */
	public static void toggleViewVisibility(View view) {
		view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** 收起的几行 ↔ 全部内容 */
	public static void resetMaxLines(TextView text) {
		text.setMaxLines(text.getMaxLines() == COLLAPSED_LINES ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
