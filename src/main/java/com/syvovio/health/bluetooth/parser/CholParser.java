/*
 * Turns cholesterol-meter readings into CHOLData. A device whose name carries a fixed marker gets
 * type code 1003, and for that type the data characteristic comes from serviceCharacteristics.
 * parseCharacteristicData accepts only the standard Glucose Measurement characteristic and scales
 * the SFLOAT read from it. parseDataOfSyvovio instead converts a number passed in directly and
 * stamps it with the current time. Meter error codes map to string resources, and unlisted codes
 * go to the superclass.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.CHOLData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

/**
 * <p>
 * 胆固醇仪解析类。
 * </p>
 * 
 */
public final class CholParser extends AbstractMonitorParser<CHOLData> {
	@Override
	final BluetoothGattCharacteristic getWriteCharacteristic() {
		// Returns null for every device type, so this parser offers no write characteristic.
		return null;
	}

	@Override
	final BluetoothGattCharacteristic findNotifyCharacteristic() {
		return null;
	}

	@Override
	final BluetoothGattCharacteristic getDataCharacteristic() {
		BluetoothGattCharacteristic characteristic = null;

		// Only type 1003 has a data characteristic: the first entry of the fourth group, which
		// must exist or get throws. Any other code, including -1 from getDeviceTypeCode, leaves it
		// null.
		switch (deviceType) {
		case 1003:
			characteristic = serviceCharacteristics.get(3).get(0);
			break;

		}

		return characteristic;
	}

	public CholParser(MonitorDevice device) {
		super(device, MonitorType.CHOL);
	}

	@Override
	final int getDeviceTypeCode() {
		int code = -1;
		String deviceName = device.getName();
		if (!TextUtils.isEmpty(deviceName) && deviceName.contains("BeneCheck")) {
			code = 1003;
		}

		return code;
	}

	@Override
	public final CHOLData parseCharacteristicData(
			BluetoothGattCharacteristic characteristic) {
		CHOLData monitorData = null;
		// errorCode is reset to the sentinel before each parse, so a code from an earlier
		// notification does not carry over.
		errorCode = Integer.MIN_VALUE;

		if (null != characteristic
				&& UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb")
						.compareTo(characteristic.getUuid()) == 0) {
			// 胆固醇测量值的蓝牙数据
			monitorData = parseCholesterolData(characteristic);
		}

		return monitorData;
	}

	private CHOLData parseCholesterolData(
			BluetoothGattCharacteristic characteristic) {
		CHOLData monitorData = null;

		String strUnit = String.valueOf(characteristic.getIntValue(
				BluetoothGattCharacteristic.FORMAT_UINT8, 1).intValue());
		// Reads an SFLOAT from offset 10, and byte 1 is read as the unit flag, so the value is
		// only accepted when that byte is 97; any other unit yields null.
		// A payload too short for it gives null, and the reading is dropped as null.
		Float raw = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 10);
		if (raw == null) {
			return null;
		}
		float glucose = raw;

		if (strUnit.equals("97")) {
			// The SFLOAT is multiplied by 1000 and passed through its decimal string, so
			// BigDecimal rounds the printed value and not the binary float; a raw 0.0052 gives
			// 5.2, kept as 5.20.
			String valueOld = String.valueOf(10 * 100 * glucose);
			BigDecimal bg = new BigDecimal(valueOld);
			glucose = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

			monitorData = new CHOLData(glucose);
		}

		return monitorData;
	}

	/**
	 * <p>
	 * 按系数0.02586换算测量值，保留一位小数，并记录检测时间与本机蓝牙地址。
	 * </p>
	 */
	public final CHOLData parseDataOfSyvovio(double value) {
		// BigDecimal(double) takes the exact binary value of the product; value 200 gives about
		// 5.172, which rounds half up to 5.2.
		BigDecimal bg = new BigDecimal(0.02586 * value);
		CHOLData monitorData = new CHOLData(bg.setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue());
		monitorData.setDetectTime(new Date().getTime());
		// The MAC recorded is the phone's own adapter address, not the meter's.
		monitorData.setDeviceMac(BluetoothAdapter.getDefaultAdapter()
				.getAddress());

		return monitorData;
	}

	@Override
	public final String getErrorCodeDescription(Context context, int errorCode) {
		String errorDescription;
		// Only the seven codes listed map to meter-specific strings; every other value, such as
		// the Integer.MIN_VALUE sentinel set during parsing, is described by the superclass.
		switch (errorCode) {
		case 0:// 等待血液到达
			errorDescription = context
					.getString(R.string.glu_error_syvovio_wait_blood_expire);
			break;
		case 9:// 血糖仪测量中，提醒请等待
			errorDescription = context
					.getString(R.string.glu_error_syvovio_self_check);
			break;
		case 25: // 试纸超过有效日期
			errorDescription = context
					.getString(R.string.glu_error_syvovio_expire);
			break;
		case 41:// 静电超标
			errorDescription = context
					.getString(R.string.glu_error_syvovio_staxis);
			break;
		case 48: // 吸血不足，中途拔下试纸
			errorDescription = context
					.getString(R.string.glu_error_syvovio_pullout);
			break;
		case 57:
			// 显示未知错误
			errorDescription = context
					.getString(R.string.monitor_error_unknown);
			break;
		case 255:
			errorDescription = context
					.getString(R.string.glu_error_syvovio_wrong_paper);
			break;
		default:
			errorDescription = super.getErrorCodeDescription(context, errorCode);
			break;
		}

		return errorDescription;
	}
}
