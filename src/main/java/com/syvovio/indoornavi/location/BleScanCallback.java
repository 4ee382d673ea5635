/*
 * Collects BLE advertisement RSSI samples for the BleScanner that owns it. Each scan result is
 * parsed into a beacon, and only beacons with one fixed UUID and an RSSI at or above the
 * configured limit are kept. Their readings are appended, under the owner's scanLock, to a
 * per-beacon list that BleScanTask later averages and clears.
 */
package com.syvovio.indoornavi.location;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.syvovio.indoornavi.location.ble.BeaconParser;

import java.util.ArrayList;

/**
 * 蓝牙扫描回调
 */
@SuppressWarnings("deprecation")
public final class BleScanCallback implements BluetoothAdapter.LeScanCallback {

    final BleScanner owner;

    BleScanCallback(BleScanner owner) {

        this.owner = owner;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi,
                               byte[] scanRecord) {
        BeaconParser.Beacon beacon = BeaconParser.fromScanData(device, rssi, scanRecord);
        if (beacon != null) {
                // The key joins major and minor with a dash, e.g. major 10001 and minor 3 give
                // "10001-3"; BleScanTask keys averageRssi the same way.
                final String id = beacon.major + "-" + beacon.minor;
                if (beacon.uuid.equals("fda50693-a4e2-4fb1-afcf-c6eb07647825")) {
                    //RSSI 必须不小于配置的阈值，否则不参与

                    if (beacon.rssi >= owner.bleConfig.getLimitedDbValue()) {
                        owner.scanLock.lock();
                        if (owner.rssiSamples.containsKey(id)) {
                             owner.rssiSamples.get(id).add(beacon.rssi);
                        } else {
                           ArrayList<Integer> temp = new ArrayList<>();
                            temp.add(beacon.rssi);
                           owner.rssiSamples.put(id, temp);
                        }
                      owner.scanLock.unlock();
                    }
                }
            }
    }
}
