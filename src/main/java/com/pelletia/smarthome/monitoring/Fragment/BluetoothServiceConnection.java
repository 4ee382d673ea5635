/*
 * Service connection for the blood pressure fragment. When the service binds, it stores the
 * BluetoothLeService, initializes it, connects to deviceAddress and sets serviceBound. When the
 * service is lost, it clears the service reference.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;

/**
 * 血压：绑定蓝牙服务后连接扫描到的设备
 */
class BluetoothServiceConnection implements ServiceConnection {

	private final Monitoring_BloodPressure_Fragment fragment;

	BluetoothServiceConnection(Monitoring_BloodPressure_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.bleService = ((BluetoothLeService.LocalBinder) service).getService();
		fragment.bleService.initialize();
		fragment.bleService.connect(fragment.deviceAddress);
		// serviceBound is set only after connect has been issued, in this callback rather than at
		// bind time.
		fragment.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.bleService = null;
	}
}
