/*
 * Base for Bluetooth LE parsers. After service discovery the caller passes the gatt to
 * setBluetoothGatt, which caches every service's characteristics. Then sendMonitorDataNotification
 * enables notifications and sendMonitorStartCommand writes the optional start command. Subclasses
 * look up their characteristics in serviceCharacteristics and decode each changed or read value in
 * parseCharacteristicData.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.BaseMonitorData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 低功耗蓝牙(GATT)设备的数据解析器：数据来自特征值的通知或读取。
 */
public abstract class AbstractMonitorParser<T extends BaseMonitorData> implements DataParser {
	/** Client Characteristic Configuration descriptor */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	protected final MonitorDevice device;
	protected final MonitorType monitorType;
	/** The device's type code, from getDeviceTypeCode() */
	protected final int deviceType;
	protected int errorCode = Integer.MIN_VALUE;
	protected BluetoothGatt bluetoothGatt;
	/** The characteristics of each service of the device, in the order the device lists its services. */
	protected final List<List<BluetoothGattCharacteristic>> serviceCharacteristics = new ArrayList<List<BluetoothGattCharacteristic>>();

	public AbstractMonitorParser(MonitorDevice device, MonitorType monitorType) {
		this.device = device;
		this.monitorType = monitorType;
		// As in the classic base, the override runs before the subclass's own fields are set, so
		// it may use only device and monitorType.
		this.deviceType = getDeviceTypeCode();
	}

	abstract int getDeviceTypeCode();

	/** The characteristic that carries the readings. */
	abstract BluetoothGattCharacteristic getDataCharacteristic();

	/** A further characteristic to be notified of, if the device has one. */
	abstract BluetoothGattCharacteristic findNotifyCharacteristic();

	/** The characteristic the start command goes to, if the device takes one. */
	abstract BluetoothGattCharacteristic getWriteCharacteristic();

	/** The reading in a changed or read characteristic, or null. */
	public abstract T parseCharacteristicData(BluetoothGattCharacteristic characteristic);

	/** Keeps the connected gatt and the characteristics of its discovered services. */
	public void setBluetoothGatt(BluetoothGatt gatt) {
		bluetoothGatt = gatt;
		// Cleared first so a later call with another gatt does not leave the earlier gatt's
		// characteristics in the list.
		serviceCharacteristics.clear();
		// If services have not been discovered yet, the list stays empty and subclass lookups such
		// as BPDataParser's return null.
		for (BluetoothGattService service : gatt.getServices()) {
			serviceCharacteristics.add(service.getCharacteristics());
		}
	}

	/** Asks the device to notify (or indicate) its readings. */
	public void sendMonitorDataNotification() {
		// Each call sends its own descriptor write. A null characteristic is skipped, so a device
		// with only one of the two still gets that one enabled.
		enableNotification(findNotifyCharacteristic());
		enableNotification(getDataCharacteristic());
	}

	/** Writes the start command, set on the write characteristic by the parser, to the device. */
	public void sendMonitorStartCommand() {
		BluetoothGattCharacteristic characteristic = getWriteCharacteristic();
		if (characteristic != null) {
			// bluetoothGatt must already be set by setBluetoothGatt; nothing here checks it for
			// null.
			bluetoothGatt.writeCharacteristic(characteristic);
		}
	}

	private void enableNotification(BluetoothGattCharacteristic characteristic) {
		if (characteristic == null) {
			return;
		}
		// This only routes changes to the local callback; the device starts sending only after the
		// descriptor write below.
		bluetoothGatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
		if (descriptor != null) {
			// A characteristic that supports indication gets indications, otherwise notifications.
			// Example: with properties 0x20 the test is nonzero, so ENABLE_INDICATION_VALUE is
			// written.
			descriptor.setValue((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
					? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getErrorCodeDescription(Context context, int errorCode) {
		return context.getString(errorCode == -1 ? R.string.get_monitor_data_failed : R.string.monitor_error_unknown);
	}
}
