/*
 * Passes one received blood sugar value to the fragment's onValueReceived when run, so that it can
 * be posted to the UI thread.
 */
package com.pelletia.smarthome.monitoring.Fragment;

/**
 * 血糖：在界面线程处理收到的数值
 */
class PostValueRunnable implements Runnable {

	private final Monitoring_BloodSugar_Fragment fragment;
	private final String data;

	PostValueRunnable(Monitoring_BloodSugar_Fragment fragment, String data) {
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public void run() {
		fragment.onValueReceived(data);
	}
}
