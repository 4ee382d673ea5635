/*
 * Turns uric-acid readings from a Bluetooth GATT characteristic into UAData objects for one kind
 * of meter. getDeviceTypeCode maps the device name to a code, and getDataCharacteristic picks the
 * characteristic to read only for that code. parseCharacteristicData accepts only the single
 * characteristic UUID it checks and hands it to saveUAData for decoding. findNotifyCharacteristic
 * and getWriteCharacteristic both return null. The guarded methods first offer the call to a
 * Robust patch through PatchProxy and return the patch's result when one applies.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.db.domain.UAData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.UUID;

public final class UricAcidParser extends AbstractMonitorParser<UAData> {
	/**
	 * Hook that PatchProxy reads on each guarded call to decide whether a patch replaces the
	 * method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public UricAcidParser(MonitorDevice device) {
		super(device, MonitorType.UA);
	}
	
	@Override
	final BluetoothGattCharacteristic findNotifyCharacteristic() {
		return null;
	}

	@Override
	final BluetoothGattCharacteristic getWriteCharacteristic() {
		return null;
	}

	@Override
	final BluetoothGattCharacteristic getDataCharacteristic() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 635, new Class[0], BluetoothGattCharacteristic.class)) {
			return (BluetoothGattCharacteristic) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 635, new Class[0], BluetoothGattCharacteristic.class);
		}
		
		BluetoothGattCharacteristic characteristic = null;
		
		switch (deviceType) {
			case 1003:
				// Only code 1003 has a known layout, the first characteristic of the fourth entry
				// in serviceCharacteristics; any other code leaves the result null.
				characteristic = serviceCharacteristics.get(3).get(0);
				break;
			default:
				break;
		}

		return characteristic;
	}

	@Override
	public final UAData parseCharacteristicData(BluetoothGattCharacteristic c) {
		if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, 636, new Class[]{BluetoothGattCharacteristic.class}, UAData.class)) {
			return (UAData) PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, 636, new Class[]{BluetoothGattCharacteristic.class}, UAData.class);
		}

		UAData data = null;
		// The error code is reset on every call, before the UUID check, so a rejected characteristic
		// still clears it.
		errorCode = Integer.MIN_VALUE;

		// The UUID must match exactly (compareTo gives 0); a null or any other characteristic
		// returns null without decoding.
		if(c != null && UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb").compareTo(c.getUuid()) == 0) {

			data=saveUAData(c);
		}
		return data;
	}

	private UAData saveUAData(BluetoothGattCharacteristic characteristic) {
		if (PatchProxy.isSupport(new Object[]{characteristic}, this, changeQuickRedirect, false, 637, new Class[]{BluetoothGattCharacteristic.class}, UAData.class)) {
			return (UAData) PatchProxy.accessDispatch(new Object[]{characteristic}, this, changeQuickRedirect, false, 637, new Class[]{BluetoothGattCharacteristic.class}, UAData.class);
		}

		// Reads the unsigned byte at offset 1 and keeps its decimal text, so the check below
		// matches only the byte value 81.
		String flags = String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1).intValue());
		// The SFLOAT value starts at byte 10. A shorter payload gives null here, and the reading
		// is dropped as null.
		Float value = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 10);
		if (value == null) {
			return null;
		}
		float d = value;

		if (flags.equals("81")){
			// Scales by 1000 and rounds half-up to three decimals; going through String.valueOf
			// gives BigDecimal the float's short decimal text rather than its full binary
			// expansion, e.g. 0.25 becomes "250.0" and then 250.000. Any other flag value falls
			// through to null.
			String result=String.valueOf(d*1000);
			d=new BigDecimal(result).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();

			return new UAData(d);
		}

		return null;
	}

	@Override
	final int getDeviceTypeCode() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 634, new Class[0], int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 634, new Class[0], int.class);
		}
		// Stays -1 unless the name is non-empty and contains "BeneCheck" (case-sensitive), which
		// gives 1003, the code getDataCharacteristic looks for.
		int deviceTypeCode = -1;
		String deviceName = device.getName();
		if (!TextUtils.isEmpty(deviceName)) {
			if (deviceName.contains("BeneCheck")) {
				deviceTypeCode = 1003;
			}
		}
		return deviceTypeCode;
	}
}
