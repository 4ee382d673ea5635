/*
 * Turns glucose readings from two kinds of BLE meter, and from a bare number, into GLUData
 * objects, and maps meter error codes to user-facing strings. getDeviceTypeCode classifies the
 * device by its name as 1002, 1003 or -1. The stored deviceType then picks the service list that
 * getDataCharacteristic reads and the layout that parseCharacteristicData uses. Both meter layouts
 * take an SFLOAT at offset 10, multiply it by 1000 and round it to one decimal with BigDecimal.
 * Most methods first ask the Robust PatchProxy whether a loaded patch replaces them and, if so,
 * return the patch's result.
 */
package com.syvovio.health.bluetooth.parser;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.GLUData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public final class BleGluParser extends AbstractMonitorParser<GLUData> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BleGluParser(MonitorDevice device) {
        super(device, MonitorType.GLU);
    }

    /**
     * A name containing the first marker string gives 1003. Otherwise an exact, case-insensitive
     * match of the second name gives 1002. A null, empty or other name gives -1: isEmpty sends it
     * to the equalsIgnoreCase branch, which is false for null.
     */
    @Override
    final int getDeviceTypeCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 605, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 605, new Class[0], Integer.TYPE)).intValue();
        }
        String deviceName = this.device.getName();
        if (TextUtils.isEmpty(deviceName) || !deviceName.contains("BeneCheck")) {
            return "Yuwell Glucose".equalsIgnoreCase(deviceName) ? 1002 : -1;
        } else {
            return 1003;
        }
    }

    /**
     * Takes the first characteristic of the service list at index 2 for type 1002, or index 3 for
     * type 1003. Every other type, including -1, gets null.
     */
    @Override
    final BluetoothGattCharacteristic getDataCharacteristic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 606, new Class[0], BluetoothGattCharacteristic.class)) {
            return (BluetoothGattCharacteristic) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 606, new Class[0], BluetoothGattCharacteristic.class);
        }
        switch (this.deviceType) {
            case 1002:
                return this.serviceCharacteristics.get(2).get(0);
            case 1003:
                return this.serviceCharacteristics.get(3).get(0);
            default:
                return null;
        }
    }

    /**
     * Neither meter type has a write characteristic; the method always returns null.
     */
    @Override
    final BluetoothGattCharacteristic getWriteCharacteristic() {
        return null;
    }

    /**
     * No notify characteristic is looked up here; the method always returns null.
     */
    @Override
    final BluetoothGattCharacteristic findNotifyCharacteristic() {
        return null;
    }

    /**
     * errorCode is reset before any early return, so a value from an earlier call never carries
     * over. Only the standard Bluetooth Glucose Measurement characteristic (0x2A18) is parsed, and
     * deviceType picks the layout: 1003 goes to parseData4Bene and 1002 to parseData4Yuwell. A
     * null characteristic, another UUID or another type gives null.
     */
    @Override
    public final GLUData parseCharacteristicData(BluetoothGattCharacteristic characteristic) {
        if (PatchProxy.isSupport(new Object[]{characteristic}, this, changeQuickRedirect, false, 607, new Class[]{BluetoothGattCharacteristic.class}, GLUData.class)) {
            return (GLUData) PatchProxy.accessDispatch(new Object[]{characteristic}, this, changeQuickRedirect, false, 607, new Class[]{BluetoothGattCharacteristic.class}, GLUData.class);
        }
        this.errorCode = Integer.MIN_VALUE;
        if (characteristic == null) {
            return null;
        }
        if (UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb").compareTo(characteristic.getUuid()) == 0 && this.deviceType == 1003) {
            return parseData4Bene(characteristic);
        }
        if (UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb").compareTo(characteristic.getUuid()) != 0 || this.deviceType != 1002) {
            return null;
        }
        return parseData4Yuwell(characteristic);
    }

    private GLUData parseData4Bene(BluetoothGattCharacteristic characteristic) {
        if (PatchProxy.isSupport(new Object[]{characteristic}, this, changeQuickRedirect, false, 608, new Class[]{BluetoothGattCharacteristic.class}, GLUData.class)) {
            return (GLUData) PatchProxy.accessDispatch(new Object[]{characteristic}, this, changeQuickRedirect, false, 608, new Class[]{BluetoothGattCharacteristic.class}, GLUData.class);
        }
        // Byte 1 is read unsigned and compared as decimal text, so only the value 65 yields a
        // reading. Any other value returns null, after the float has already been read.
        String flag = String.valueOf(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1).intValue());
        // The SFLOAT at offset 10 is scaled by 1000 before rounding, e.g. a raw 0.0056 becomes
        // 5.6.
        // A payload too short for it gives null, and the reading is dropped as null.
        Float raw = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 10);
        if (raw == null) {
            return null;
        }
        double value = (double) (1.0E3f * raw);
        if (!flag.equals("65")) {
            return null;
        }
        BigDecimal bd = new BigDecimal(value);
        // Scale 1 with HALF_UP rounding keeps one decimal, e.g. 5.64 becomes 5.6 and 5.65
        // becomes 5.7.
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return new GLUData(bd.doubleValue());
    }

    private GLUData parseData4Yuwell(BluetoothGattCharacteristic characteristic) {
        if (PatchProxy.isSupport(new Object[]{characteristic}, this, changeQuickRedirect, false, 609, new Class[]{BluetoothGattCharacteristic.class}, GLUData.class)) {
            return (GLUData) PatchProxy.accessDispatch(new Object[]{characteristic}, this, changeQuickRedirect, false, 609, new Class[]{BluetoothGattCharacteristic.class}, GLUData.class);
        }
        // Layout read here: byte 0 as UINT8, a little-endian UINT16 at offsets 3 to 4, and single
        // bytes at offsets 5 to 9, all set as fields on a Calendar.
        int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0).intValue();
        int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3).intValue();
        int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5).intValue();
        int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6).intValue();
        int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7).intValue();
        int min = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8).intValue();
        int sec = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9).intValue();
        Calendar time = Calendar.getInstance();
        time.set(year, month, day, hour, min, sec);
        // Same scaling as parseData4Bene: the SFLOAT at offset 10 times 1000, rounded HALF_UP to
        // one decimal, e.g. 0.0072 gives 7.2. Here the value is handed to GLUData as a float.
        double value2 = 1000.0f * characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 10);
        BigDecimal bd = new BigDecimal(value2);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return new GLUData(bd.floatValue());
    }

    /**
     * Divides the value by 18 and rounds HALF_UP to one decimal, e.g. 100 gives 5.555… and then
     * 5.6. The reading is stamped with the current time in milliseconds and with the address of
     * the local default Bluetooth adapter.
     */
    public final GLUData parseDataOfSyvovio(double value) {
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, false, 610, new Class[]{Double.TYPE}, GLUData.class)) {
            return (GLUData) PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, 610, new Class[]{Double.TYPE}, GLUData.class);
        }
        BigDecimal bd = new BigDecimal(value / 18.0d);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        GLUData data = new GLUData(bd.doubleValue());
        data.setDetectTime(new Date().getTime());
        data.setDeviceMac(BluetoothAdapter.getDefaultAdapter().getAddress());
        return data;
    }

    /**
     * Codes 0, 9, 25, 41, 48 and 255 map to glucose-meter messages, and 57 maps to the generic
     * unknown-error text. Every other code falls back to the superclass description.
     */
    @Override
    public final String getErrorCodeDescription(Context context, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(errorCode)}, this, changeQuickRedirect, false, 611, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(errorCode)}, this, changeQuickRedirect, false, 611, new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        switch (errorCode) {
            case 0:
                return context.getString(R.string.glu_error_syvovio_wait_blood_expire);
            case 9:
                return context.getString(R.string.glu_error_syvovio_self_check);
            case 25:
                return context.getString(R.string.glu_error_syvovio_expire);
            case 41:
                return context.getString(R.string.glu_error_syvovio_staxis);
            case 48:
                return context.getString(R.string.glu_error_syvovio_pullout);
            case 57:
                return context.getString(R.string.monitor_error_unknown);
            case 255:
                return context.getString(R.string.glu_error_syvovio_wrong_paper);
            default:
                return super.getErrorCodeDescription(context, errorCode);
        }
    }
}
