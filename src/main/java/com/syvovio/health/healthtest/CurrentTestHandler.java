/*
 * Switches the test screen's view on the handler's thread, passing each message's what code
 * straight to the activity's setCurrentView.
 */
package com.syvovio.health.healthtest;

import android.os.Handler;
import android.os.Message;

/**
 * 用于处理量表测试界面的消息。
 */
public final class CurrentTestHandler extends Handler {
	final CurrentTestActivity activity;

	CurrentTestHandler(CurrentTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.setCurrentView(msg.what);
		super.handleMessage(msg);
	}
}
