/*
 * Handles scan results for the blood pressure page. The first named device is recorded and
 * scanning stops, then the Bluetooth service is bound and the GATT receiver registered, with a
 * static flag marking that registration.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;

/**
 * 血压：扫描到有名称的设备后停止扫描，绑定蓝牙服务并开始接收其广播
 */
class ScanCallback implements BluetoothAdapter.LeScanCallback {

	private final Monitoring_BloodPressure_Fragment fragment;

	ScanCallback(Monitoring_BloodPressure_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// A non-null deviceAddress means a device was already taken, so later results are ignored
		// until that field is cleared.
		if (device.getName() == null || fragment.deviceAddress != null) {
			return;
		}
		fragment.deviceName = device.getName();
		fragment.deviceAddress = device.getAddress();
		fragment.scanLeDevices(false);
		fragment.activity.bindService(new Intent(fragment.activity, BluetoothLeService.class),
				fragment.serviceConnection, Context.BIND_AUTO_CREATE);
		fragment.activity.registerReceiver(fragment.gattUpdateReceiver,
				Monitoring_BloodPressure_Fragment.createGattIntentFilter());
		Monitoring_BloodPressure_Fragment.receiverRegistered = true;
	}
}
