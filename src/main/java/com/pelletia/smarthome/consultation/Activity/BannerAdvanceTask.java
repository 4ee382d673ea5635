/*
 * Runnable that only posts an empty message to the activity's updateHandler, so the page change
 * happens on that handler's thread.
 */
package com.pelletia.smarthome.consultation.Activity;

/**
 * 服务包详情的轮播：定时通知界面翻到下一页
 */
class BannerAdvanceTask implements Runnable {

	private final Consultation_ServiceParkDetail_Activity activity;

	BannerAdvanceTask(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateHandler.sendEmptyMessage(0);
	}
}
