/*
 * Relays each BLE scan result to the owning BleScanner's listener and drops the result when no
 * listener is set.
 */
package com.syvovio.health.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙设备搜索回调
 */
public final class BleScanCallback implements BluetoothAdapter.LeScanCallback
{
    BleScanCallback(BleScanner scanner)
    {
        owner = scanner;
    }

    final BleScanner owner;

    @Override
    public final void onLeScan(final BluetoothDevice device, final int rssi,
            final byte[] scanRecord)
    {
        // The listener is read afresh on every result, so a listener set later still gets later
        // results.
        if(owner.listener != null)
        {
            owner.listener.onBleDeviceFound(device, rssi, scanRecord);
        }
    }
}
