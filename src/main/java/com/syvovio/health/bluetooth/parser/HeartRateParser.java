/*
 * Drives a BLE heart-rate device recognised by the exact name "MD1000AF4" (type 1008) and returns
 * its readings as FHData. sendMonitorStartCommand looks up the vendor characteristic 00005501
 * inside service 00005500 and caches it. It then writes a four-byte start command to that
 * characteristic and turns on its notifications. parseCharacteristicData accepts values only from
 * that same characteristic and reads the first byte as the rate. Any other name gives type 0, for
 * which no characteristic is found and no command is sent.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;

import java.util.List;
import java.util.UUID;

/**
 * <p>
 * 心率解析类
 * </p>
 */
public final class HeartRateParser extends AbstractMonitorParser<FHData> {
	/**
	 * Holds the notify characteristic, cached on the first successful lookup in
	 * sendMonitorStartCommand. enableNotifications dereferences it, so it must be set before that
	 * call.
	 */
	private BluetoothGattCharacteristic monitorCharacteristic;

	public HeartRateParser(MonitorDevice device) {
		// The monitor type defaults to FH.
		this(device, MonitorType.FH);
	}

	public HeartRateParser(MonitorDevice device, MonitorType monitorType) {
		super(device, monitorType);
	}

	@Override
	public final FHData parseCharacteristicData(
			BluetoothGattCharacteristic characteristic) {
		FHData fhData = null;
		new StringBuilder("parseCharacteristicData characteristic:")
				.append(characteristic.getUuid());
		// errorCode is cleared to the sentinel on each call, so no earlier error code survives a
		// fresh reading.
		errorCode = Integer.MIN_VALUE;

		if (null != characteristic
				&& UUID.fromString("00005501-d102-11e1-9b23-00025b00a5a5")
						.compareTo(characteristic.getUuid()) == 0) {
			fhData = parseDataOfWenHe(characteristic);
		}

		return fhData;
	}

	@Override
	final BluetoothGattCharacteristic getDataCharacteristic() {
		BluetoothGattCharacteristic characteristic = null;

		// Type 1008 takes the first characteristic of the fourth group in serviceCharacteristics;
		// other types get null.
		switch (deviceType) {
		case 1008:
			characteristic = serviceCharacteristics.get(3).get(0);
			break;

		default:
			break;
		}

		return characteristic;
	}

	@Override
	final BluetoothGattCharacteristic getWriteCharacteristic() {
		return null;
	}

	@Override
	final int getDeviceTypeCode() {
		// Unmatched names give 0 here, not the -1 used by CholParser and FetalHeartParser.
		int type = 0;

		String mac = device.getName();
		// The whole name must match, ignoring case. Calling equalsIgnoreCase on the literal also
		// handles a null name by returning false.
		if ("MD1000AF4".equalsIgnoreCase(mac)) {
			type = 1008;
		}

		return type;
	}

	@Override
	final BluetoothGattCharacteristic findNotifyCharacteristic() {
		BluetoothGattCharacteristic characteristic = null;

		switch (deviceType) {
		case 1008:
			// getServices lists only services already discovered on bluetoothGatt, so an empty
			// list leaves the characteristic null.
			List<BluetoothGattService> gattServices = bluetoothGatt
					.getServices();

			if (null != gattServices) {
				boolean isServie = false, isCharact = false;

				for (BluetoothGattService gattService : gattServices) {
					if (gattService.getUuid().toString()
							// 只找 00005500-d102-11e1-9b23-00025b00a5a5
							.equalsIgnoreCase("00005500-d102-11e1-9b23-00025b00a5a5")) {
						isServie = true;

						List<BluetoothGattCharacteristic> characteristics = gattService
								.getCharacteristics();

						// 只找 00005501-d102-11e1-9b23-00025b00a5a5
						for (BluetoothGattCharacteristic pChar : characteristics) {
							if (pChar.getUuid().toString()
									.equalsIgnoreCase("00005501-d102-11e1-9b23-00025b00a5a5")) {
								isCharact = true;

								characteristic = pChar;
								break;
							}
						}

						// isServie is already true at this point, so the loop breaks only once the
						// characteristic is found. A matching service without it lets the search
						// go on through later services.
						if (isServie && isCharact) {
							// 拿到后，跳出service迭代
							break;
						}
					}
				}
			}

			break;

		default:
			break;
		}

		return characteristic;
	}

	@Override
	public final void sendMonitorStartCommand() {
		// 父类实现
		super.sendMonitorStartCommand();

		// The lookup runs only until it succeeds; a null result is retried on the next call.
		if (null == monitorCharacteristic) {
			monitorCharacteristic = findNotifyCharacteristic();
		}

		if (null != monitorCharacteristic) {
			switch (deviceType) {
			case 1008:
				new StringBuilder("sendMonitorStartCommand-----uuid:")
						.append(monitorCharacteristic.getUuid()).append("/flag:")
						.append(monitorCharacteristic.getProperties());

				// FF FD 00 FC
				byte[] deviceState = new byte[] { (byte) 0xFF, (byte) 0xfd,
						(byte) 0x00, (byte) 0xfc };
				monitorCharacteristic.setValue(deviceState);
				// The value is set on the characteristic first because writeCharacteristic sends
				// whatever value the characteristic currently holds.
				bluetoothGatt
						.writeCharacteristic(monitorCharacteristic);

				// 注册notify
				enableNotifications();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * <p>
	 * 注册服务通知
	 * </p>
	 */
	private void enableNotifications() {
		// 0x2902 is the standard Client Characteristic Configuration descriptor.
		BluetoothGattDescriptor pDescriptor = monitorCharacteristic
				.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

		// Only the client configuration descriptor gets the notification-enable value.
		if (null != pDescriptor) {
			pDescriptor
					.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(pDescriptor);
		}

		// setCharacteristicNotification only turns on local callbacks. The descriptor write above
		// is what asks the device to send notifications, and it is skipped when the descriptor is
		// absent.
		bluetoothGatt.setCharacteristicNotification(
				monitorCharacteristic, true);
	}

	/**
	 * <p>
	 * 需要开启监听的通知指令，兼容父类实现。
	 * </p>
	 */
	@Override
	public final void sendMonitorDataNotification() {
		// For type 1008, notifications were already set up in sendMonitorStartCommand; any other
		// type falls back to the base class's start command.
		switch (deviceType) {
		case 1008:
			// 已经开状态指令时设置过了，这里就不需要处理了
			break;

		default:
			// 父类默认实现的
			super.sendMonitorStartCommand();
			break;
		}
	}

	private FHData parseDataOfWenHe(BluetoothGattCharacteristic characteristic) {
		FHData monitorData = null;
		int[] values = new int[1];
		// Only the first byte is read, as unsigned: 0x48 gives 72, and 0xFF gives 255 rather than
		// -1.
		int rhr = characteristic.getValue()[0] & 0xFF;

		values[0] = rhr;
		// Both times are 0, so the record carries no start or end stamp of its own.
		monitorData = new FHData(values, 0L, 0L, true);
		monitorData.setHeartRate(values);
		new StringBuilder("parseDataOfWenHe RHR:").append(rhr);

		return monitorData;
	}
}
