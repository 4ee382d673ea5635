/*
 * Broadcast receiver for the blood sugar fragment's Bluetooth events. On connect it marks
 * Bluetooth available, shows the connected text and swaps manual entry for the sugar circle. On
 * disconnect it clears the flag and the text. On service discovery it parses the services, enables
 * every notifiable characteristic and checks the device record. Each data broadcast is posted as a
 * value.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelletia.smarthome.monitoring.PO.Monitor_RelationParam;
import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;

import java.util.List;

/**
 * 血糖：处理蓝牙服务的连接、断开、发现服务与数据广播
 */
class BloodSugarGattReceiver extends BroadcastReceiver {

	private final Monitoring_BloodSugar_Fragment fragment;

	BloodSugarGattReceiver(Monitoring_BloodSugar_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
			fragment.bleAvailable = true;
			fragment.connectionStatus.setText(Monitor_RelationParam.IsConnected);
			fragment.manualLayout.setVisibility(View.GONE);
			fragment.sugarCircle.setVisibility(View.VISIBLE);
		} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
			fragment.bleAvailable = false;
			fragment.connectionStatus.setText("");
		} else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
			// parseGattServices fills gattCharacteristics, which the loop reads, so it runs first.
			fragment.parseGattServices(fragment.bluetoothService.getSupportedGattServices());
			for (List<BluetoothGattCharacteristic> group : fragment.gattCharacteristics) {
				for (BluetoothGattCharacteristic characteristic : group) {
					if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						// With several notifiable characteristics, notifyCharacteristic keeps the
						// last one found, although all of them get notifications.
						fragment.notifyCharacteristic = characteristic;
						fragment.bluetoothService.setCharacteristicNotification(characteristic, true);
					}
				}
			}
			fragment.checkMacExists();
		} else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
			fragment.postValue(intent.getStringExtra(BluetoothLeService.EXTRA_DATA));
		}
	}
}
