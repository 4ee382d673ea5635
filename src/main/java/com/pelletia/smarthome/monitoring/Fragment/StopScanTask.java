/*
 * Turns the blood pressure fragment's device scan off through scanLeDevices(false) whenever it is
 * run.
 */
package com.pelletia.smarthome.monitoring.Fragment;

/**
 * 血压：扫描 10 秒后停止
 */
class StopScanTask implements Runnable {

	private final Monitoring_BloodPressure_Fragment fragment;

	StopScanTask(Monitoring_BloodPressure_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.scanLeDevices(false);
	}
}
