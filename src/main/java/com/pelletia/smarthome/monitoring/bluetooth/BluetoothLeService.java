/*
 * Bound Bluetooth LE service that the monitoring pages use to reach one measuring device. A page
 * binds, calls initialize and then connect. The GATT callback reports connection, discovered
 * services and characteristic values back as app-local broadcasts, and each read or changed value
 * is decoded into EXTRA_DATA text. Unbinding closes the connection, so a page must connect again
 * after rebinding.
 */
package com.pelletia.smarthome.monitoring.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

/**
 * 连接蓝牙测量设备，把连接状态与测得的数据以广播发给监测页面。
 * 血压测量特征值（0x2A35）解析为 "收缩压,舒张压,脉搏"，其余特征值按文本（如 "5.6"、"errorcode,2"）转发。
 */
public class BluetoothLeService extends Service {
	public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt bluetoothGatt;
	private String deviceAddress;
	/**
	 * Handed out on bind so that in-process callers reach this instance directly.
	 */
	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Discovery starts right after a connect, so the services broadcast follows the
				// connected one.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastData(characteristic);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastData(characteristic);
		}
	};

	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action).setPackage(getPackageName()));
	}

	private void broadcastData(BluetoothGattCharacteristic characteristic) {
		byte[] value = characteristic.getValue();
		// Empty or missing values send nothing.
		if (value == null || value.length == 0) {
			return;
		}
		sendBroadcast(new Intent(ACTION_DATA_AVAILABLE).setPackage(getPackageName())
				.putExtra(EXTRA_DATA, decode(characteristic.getUuid(), value)));
	}

	/** 血压测量按蓝牙血压规范解析，其余按文本 */
	public static String decode(UUID uuid, byte[] value) {
		// Seven bytes cover the flags byte and three 2-byte values. Shorter payloads for this UUID
		// fall through to text.
		if (UUID.fromString(GattUuidNames.BLOOD_PRESSURE_MEASUREMENT).equals(uuid) && value.length >= 7) {
			int flags = value[0];
			int systolic = Math.round(sfloat(value, 1));
			int diastolic = Math.round(sfloat(value, 3));
			// Flag bit 0x02 adds seven bytes before the pulse, moving it from offset 7 to 14. For
			// example, flags 0x06 need 16 bytes to read the pulse from bytes 14 and 15.
			int pulseOffset = 7 + ((flags & 0x02) != 0 ? 7 : 0);
			// Without bit 0x04, or without enough bytes, the pulse is 0, as in "120,80,0".
			int pulse = (flags & 0x04) != 0 && value.length >= pulseOffset + 2 ? Math.round(sfloat(value, pulseOffset)) : 0;
			return systolic + "," + diastolic + "," + pulse;
		}
		return new String(value, Charset.forName("UTF-8")).trim();
	}

	/**
	 * Reads two little-endian bytes as a 12-bit signed mantissa times ten to a 4-bit signed
	 * exponent. Bytes 0x78,0x00 give 120; bytes 0x4B,0xF0 give mantissa 75 and exponent 15, which
	 * wraps to -1, so 7.5.
	 */
	private static float sfloat(byte[] b, int offset) {
		int raw = (b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8);
		int mantissa = raw & 0x0fff;
		if (mantissa >= 0x0800) {
			mantissa -= 0x1000;
		}
		int exponent = raw >> 12;
		if (exponent >= 0x08) {
			exponent -= 0x10;
		}
		return (float) (mantissa * Math.pow(10, exponent));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		close();
		return super.onUnbind(intent);
	}

	/**
	 * Fetches the adapter once. It returns false when there is no Bluetooth manager or adapter,
	 * and connect then refuses every address.
	 */
	public boolean initialize() {
		if (bluetoothAdapter == null) {
			BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = manager == null ? null : manager.getAdapter();
		}
		return bluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			return false;
		}
		// The same address with a live handle reconnects on that handle instead of opening a
		// second GATT client.
		if (address.equals(deviceAddress) && bluetoothGatt != null) {
			return bluetoothGatt.connect();
		}
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		deviceAddress = address;
		return true;
	}

	public void disconnect() {
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
		}
	}

	/**
	 * Unlike disconnect, this releases the handle and clears it, so the next connect opens a new
	 * one.
	 */
	public void close() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (bluetoothGatt != null) {
			bluetoothGatt.readCharacteristic(characteristic);
		}
	}

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothGatt == null) {
			return;
		}
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		// The device starts sending only after the client configuration descriptor is written;
		// without that descriptor only the local flag is set.
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattUuidNames.CLIENT_CHARACTERISTIC_CONFIG));
		if (descriptor != null) {
			int properties = characteristic.getProperties();
			// Indication is chosen only when the characteristic cannot notify but can indicate;
			// when it can do both, notification wins.
			boolean indicateOnly = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
					&& (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
			descriptor.setValue(!enabled ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
					: indicateOnly ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
					: BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		// Null while there is no handle, as before connect or after close.
		return bluetoothGatt == null ? null : bluetoothGatt.getServices();
	}
}
