/*
 * Broadcast receiver for the blood fat fragment's Bluetooth events. On connect it sets the
 * fragment's and AppState's connected flags and swaps the idle panel for the result panel. On
 * disconnect it clears both flags. On service discovery it maps the services, enables
 * notifications and checks whether the device is already recorded. Each data broadcast is passed
 * on as a measured value.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;
import com.pelletia.smarthome.util.AppState;

import java.util.List;

/**
 * 血脂：处理蓝牙服务的连接、断开、发现服务与数据广播
 */
class BloodFatGattReceiver extends BroadcastReceiver {

	private final Monitoring_BloodFat_Fragment fragment;

	BloodFatGattReceiver(Monitoring_BloodFat_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
			fragment.connected = true;
			AppState.bleConnected = true;
			fragment.idlePanel.setVisibility(View.GONE);
			fragment.resultPanel.setVisibility(View.VISIBLE);
		} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
			fragment.connected = false;
			AppState.bleConnected = false;
		} else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
			// buildServiceMaps must run first, because it fills gattCharacteristicGroups, which
			// the loop reads.
			fragment.buildServiceMaps(fragment.bleService.getSupportedGattServices());
			for (List<BluetoothGattCharacteristic> group : fragment.gattCharacteristicGroups) {
				for (BluetoothGattCharacteristic characteristic : group) {
					if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						// Every notifiable characteristic gets notifications, and
						// notifyCharacteristic ends up holding the last one found.
						fragment.notifyCharacteristic = characteristic;
						fragment.bleService.setCharacteristicNotification(characteristic, true);
					}
				}
			}
			fragment.checkMacExists();
		} else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
			fragment.handleMeasuredValue(intent.getStringExtra(BluetoothLeService.EXTRA_DATA));
		}
	}
}
