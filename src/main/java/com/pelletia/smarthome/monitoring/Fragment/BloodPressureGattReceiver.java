/*
 * Broadcast receiver for the blood pressure fragment's Bluetooth events. On connect it shows the
 * status layout with the normal status text and disables the measure button. On disconnect it
 * re-enables the button. On service discovery it builds the GATT tree, enables notifications and
 * uploads the device if it is missing. Data broadcasts are posted as text.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;
import com.pelletia.smarthome.util.AppState;

import java.util.List;

/**
 * 血压：处理蓝牙服务的连接、断开、发现服务与数据广播
 */
class BloodPressureGattReceiver extends BroadcastReceiver {

	private final Monitoring_BloodPressure_Fragment fragment;

	BloodPressureGattReceiver(Monitoring_BloodPressure_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
			fragment.bleConnected = true;
			AppState.measureViewShown = true;
			fragment.idleLayout.setVisibility(View.GONE);
			fragment.statusLayout.setVisibility(View.VISIBLE);
			fragment.statusText.setText(R.string.ble_pressure_myrecord_normal_status_text);
			// The measure button stays disabled while a device is connected; the disconnect branch
			// re-enables it.
			fragment.measureButton.setEnabled(false);
		} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
			fragment.bleConnected = false;
			fragment.measureButton.setEnabled(true);
		} else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
			List<BluetoothGattService> services = fragment.bleService.getSupportedGattServices();
			// buildGattTree fills gattCharacteristicGroups, which the notification loop below
			// reads, so it must run first.
			fragment.buildGattTree(services);
			for (List<BluetoothGattCharacteristic> group : fragment.gattCharacteristicGroups) {
				for (BluetoothGattCharacteristic characteristic : group) {
					if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						fragment.bleService.setCharacteristicNotification(characteristic, true);
					}
				}
			}
			// uploadIfMissing runs after notifications are enabled, so the device is checked only
			// once its services are known.
			fragment.uploadIfMissing();
		} else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
			fragment.postText(intent.getStringExtra(BluetoothLeService.EXTRA_DATA));
		}
	}
}
