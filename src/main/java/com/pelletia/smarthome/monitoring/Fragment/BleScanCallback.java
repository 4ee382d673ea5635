/*
 * LE scan callback for the blood fat or blood sugar fragment; the constructor used decides which.
 * The first named device seen while scanning stops the scan and has its address stored. The
 * Bluetooth service is then bound with that fragment's connection, and its GATT receiver is
 * registered once. The service connection then connects to the stored address, and the receiver
 * handles the events that follow.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;

/**
 * 血脂、血糖：扫描到有名称的设备后停止扫描，绑定蓝牙服务连接它，并开始接收其广播
 */
class BleScanCallback implements BluetoothAdapter.LeScanCallback {

	private final Monitoring_BloodFat_Fragment fatFragment;
	private final Monitoring_BloodSugar_Fragment sugarFragment;

	BleScanCallback(Monitoring_BloodFat_Fragment fragment) {
		this.fatFragment = fragment;
		this.sugarFragment = null;
	}

	BleScanCallback(Monitoring_BloodSugar_Fragment fragment) {
		this.fatFragment = null;
		this.sugarFragment = fragment;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Devices without a name are skipped and scanning continues.
		if (device.getName() == null) {
			return;
		}
		if (sugarFragment != null) {
			// Results can still arrive after the first match. The scanning flag drops them, so
			// only one bind happens per scan.
			if (!sugarFragment.scanning) {
				return;
			}
			sugarFragment.setScanning(false);
			sugarFragment.deviceName = device.getName();
			sugarFragment.macAddress = device.getAddress();
			sugarFragment.bound = sugarFragment.activity.bindService(
					new Intent(sugarFragment.activity, BluetoothLeService.class),
					sugarFragment.serviceConnection, Context.BIND_AUTO_CREATE);
			// receiverRegistered stops a second registration when a later scan finds a device
			// again.
			if (!sugarFragment.receiverRegistered) {
				sugarFragment.activity.registerReceiver(sugarFragment.gattUpdateReceiver,
						Monitoring_BloodSugar_Fragment.makeGattUpdateIntentFilter());
				sugarFragment.receiverRegistered = true;
			}
			return;
		}
		if (!fatFragment.scanning) {
			return;
		}
		fatFragment.scanLeDevices(false);
		fatFragment.macAddress = device.getAddress();
		((BleServiceConnection) fatFragment.serviceConnection).address = device.getAddress();
		fatFragment.serviceBound = fatFragment.hostActivity.bindService(
				new Intent(fatFragment.hostActivity, BluetoothLeService.class),
				fatFragment.serviceConnection, Context.BIND_AUTO_CREATE);
		if (!fatFragment.receiverRegistered) {
			fatFragment.hostActivity.registerReceiver(fatFragment.gattUpdateReceiver,
					Monitoring_BloodFat_Fragment.createGattIntentFilter());
			fatFragment.receiverRegistered = true;
		}
	}
}
