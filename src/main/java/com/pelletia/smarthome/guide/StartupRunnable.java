/*
 * Runnable that only calls SplashActivity.checkVersionAndStart when it runs.
 */
package com.pelletia.smarthome.guide;

/**
 * 启动页：检查版本并安排跳转
 */
class StartupRunnable implements Runnable {

	private final SplashActivity activity;

	StartupRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkVersionAndStart();
	}
}
