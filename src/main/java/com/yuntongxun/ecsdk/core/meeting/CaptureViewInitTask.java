/*
 * Runnable that creates a video SurfaceView for one member account and stores it in the monitor
 * model's captureViews under that account.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

/**
 * 初始化显示视频资源任务
 */
public final class CaptureViewInitTask implements Runnable {

	final BaseMonitorModel manager;
	private final String account;

	CaptureViewInitTask(BaseMonitorModel manager, String account) {
		this.manager = manager;
		this.account = account;
	}

	@Override
	public final void run() {
		// SurfaceView construction needs the model's Context. The account tag lets code that holds
		// only the view find the member it belongs to.
		SurfaceView surfaceView = new SurfaceView(this.manager.context);
		surfaceView.setTag(this.account);
		this.manager.captureViews.put(this.account, surfaceView);
		SdkLogger.verbose(BaseMonitorModel.logTag, "video capture view for %s init ", this.account);
	}

}
