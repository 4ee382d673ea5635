/*
 * Moves the detail banner forward one page per message and wraps to the first page after the last.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * 服务包详情的轮播：翻到下一页（最后一页之后回到第一页）
 */
class BannerPageHandler extends Handler {

	private final Consultation_ServiceParkDetail_Activity activity;

	BannerPageHandler(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The empty check avoids a modulo by zero; with 3 pages and currentPage 2, it moves to
		// page (2 + 1) % 3 = 0.
		if (!activity.pageViews.isEmpty()) {
			activity.bannerPager.setCurrentItem((activity.currentPage + 1) % activity.pageViews.size());
		}
	}
}
