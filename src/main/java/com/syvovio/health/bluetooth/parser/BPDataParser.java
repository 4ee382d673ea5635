/*
 * Decodes the standard Bluetooth blood pressure characteristics for devices whose name contains a
 * supported BP name. The type code gates every characteristic lookup: for an unmatched device each
 * lookup returns null, so no notification is enabled. No start command is written for any device.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.syvovio.health.bluetooth.BleSupport;
import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;

import java.util.List;
import java.util.UUID;

/**
 * 血压计解析类：蓝牙血压服务(0x1810)。The cuff pressure during a measurement (0x2A36) is a dynamic
 * reading, shown in the diastolic field; the measurement (0x2A35) is the final one.
 */
public final class BPDataParser extends AbstractMonitorParser<BPData> {
	private static final UUID MEASUREMENT = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
	private static final UUID CUFF_PRESSURE = UUID.fromString("00002a36-0000-1000-8000-00805f9b34fb");

	public BPDataParser(MonitorDevice device) {
		super(device, MonitorType.BP);
	}

	@Override
	final int getDeviceTypeCode() {
		String name = device.getName();
		for (String supported : BleSupport.getSupportedDevicesName(MonitorType.BP)) {
			// A null or empty name matches nothing, so the device gets -1.
			if (!TextUtils.isEmpty(name) && name.contains(supported)) {
				return 1001;
			}
		}
		return -1;
	}

	@Override
	final BluetoothGattCharacteristic getDataCharacteristic() {
		return findCharacteristic(MEASUREMENT);
	}

	@Override
	final BluetoothGattCharacteristic findNotifyCharacteristic() {
		return findCharacteristic(CUFF_PRESSURE);
	}

	@Override
	final BluetoothGattCharacteristic getWriteCharacteristic() {
		return null;
	}

	private BluetoothGattCharacteristic findCharacteristic(UUID uuid) {
		// The first match wins, searching services in discovery order.
		if (deviceType == 1001) {
			for (List<BluetoothGattCharacteristic> characteristics : serviceCharacteristics) {
				for (BluetoothGattCharacteristic characteristic : characteristics) {
					if (uuid.equals(characteristic.getUuid())) {
						return characteristic;
					}
				}
			}
		}
		return null;
	}

	@Override
	public final BPData parseCharacteristicData(BluetoothGattCharacteristic characteristic) {
		// Reset on every call; nothing else in this class sets it.
		errorCode = Integer.MIN_VALUE;
		if (characteristic == null) {
			return null;
		}
		boolean cuff = CUFF_PRESSURE.equals(characteristic.getUuid());
		if (!cuff && !MEASUREMENT.equals(characteristic.getUuid())) {
			return null;
		}
		// flags: bit0 kPa, bit1 time stamp (7 bytes) present, bit2 pulse rate present
		int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		// Values in kPa are converted to mmHg. Example: flags 0x01 with a systolic SFLOAT of 16.0
		// gives 16.0 × 7.50062 = 120.01, rounded to 120.
		double unit = (flags & 0x01) != 0 ? 7.50062 : 1;
		// Offset 1 is the first SFLOAT after the flags byte; for a cuff-pressure packet it is the
		// current cuff pressure and is returned alone.
		int systolic = (int) Math.round(characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1) * unit);
		if (cuff) {
			return new BPData(systolic, 0, 0, true);
		}
		// Offset 3 is the second SFLOAT; it is passed as the first BPData argument, and the
		// offset-1 value as the second.
		int diastolic = (int) Math.round(characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3) * unit);
		int pulse = 0;
		if ((flags & 0x04) != 0) {
			// Pulse follows the flags byte and three SFLOATs (1 + 6 bytes), so it sits at 7, or at
			// 14 when a 7-byte time stamp comes first. It is not scaled by the unit.
			int offset = (flags & 0x02) != 0 ? 14 : 7;
			pulse = Math.round(characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset));
		}
		return new BPData(diastolic, systolic, pulse, false);
	}
}
