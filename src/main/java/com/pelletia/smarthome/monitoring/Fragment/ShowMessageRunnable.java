/*
 * Passes one received uric acid value to the fragment's updateMeasurement when run on the UI
 * thread.
 */
package com.pelletia.smarthome.monitoring.Fragment;

/**
 * 尿酸：在界面线程处理收到的数值
 */
class ShowMessageRunnable implements Runnable {

	private final Monitoring_BUA_Fragment fragment;
	private final String value;

	ShowMessageRunnable(Monitoring_BUA_Fragment fragment, String value) {
		this.fragment = fragment;
		this.value = value;
	}

	@Override
	public void run() {
		fragment.updateMeasurement(value);
	}
}
