/*
 * Service connection for the blood sugar fragment. When the service binds, it stores the
 * BluetoothLeService, initializes it and connects to the fragment's macAddress. When the service
 * is lost, it clears the reference.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;

/**
 * 血糖：绑定蓝牙服务后连接扫描到的血糖仪
 */
class BloodSugarServiceConnection implements ServiceConnection {

	private final Monitoring_BloodSugar_Fragment fragment;

	BloodSugarServiceConnection(Monitoring_BloodSugar_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.bluetoothService = ((BluetoothLeService.LocalBinder) service).getService();
		fragment.bluetoothService.initialize();
		// BleScanCallback sets macAddress before bindService, so it holds the scanned device here.
		fragment.bluetoothService.connect(fragment.macAddress);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.bluetoothService = null;
	}
}
