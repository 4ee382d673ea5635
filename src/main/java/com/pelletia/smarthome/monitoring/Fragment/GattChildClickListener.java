/*
 * Child-click handler for the blood pressure GATT list. It looks up the tapped characteristic by
 * group and child position and remembers it as writeCharacteristic. It then reads it if it is
 * readable and turns on notifications if it can notify.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.bluetooth.BluetoothGattCharacteristic;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 血压：点击特征值时读取它，可通知的则开启通知
 */
class GattChildClickListener implements ExpandableListView.OnChildClickListener {

	private final Monitoring_BloodPressure_Fragment fragment;

	GattChildClickListener(Monitoring_BloodPressure_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Without a bound service, false is returned so the list handles the click itself.
		if (fragment.bleService == null) {
			return false;
		}
		BluetoothGattCharacteristic characteristic = fragment.gattCharacteristicGroups.get(groupPosition).get(childPosition);
		fragment.writeCharacteristic = characteristic;
		// The two checks are independent: a characteristic that is both readable and notifiable
		// gets a read and notifications, and one with neither is only stored.
		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
			fragment.bleService.readCharacteristic(characteristic);
		}
		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
			fragment.bleService.setCharacteristicNotification(characteristic, true);
		}
		return true;
	}
}
