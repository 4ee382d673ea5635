/*
 * Passes one piece of blood pressure data from the Bluetooth service to the fragment's
 * handleMeasurementData when run on the UI thread.
 */
package com.pelletia.smarthome.monitoring.Fragment;

/**
 * 血压：在界面线程处理收到的数据
 */
class ShowTextTask implements Runnable {

	private final Monitoring_BloodPressure_Fragment fragment;
	private final String text;

	ShowTextTask(Monitoring_BloodPressure_Fragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void run() {
		fragment.handleMeasurementData(text);
	}
}
