/*
 * Passes one received blood fat value to the fragment's onValueReceived when run, so that it can
 * be posted to the UI thread.
 */
package com.pelletia.smarthome.monitoring.Fragment;

/**
 * 血脂：在界面线程处理收到的数值
 */
class UiValueRunnable implements Runnable {

	private final Monitoring_BloodFat_Fragment fragment;
	private final String value;

	UiValueRunnable(Monitoring_BloodFat_Fragment fragment, String value) {
		this.fragment = fragment;
		this.value = value;
	}

	@Override
	public void run() {
		fragment.onValueReceived(value);
	}
}
