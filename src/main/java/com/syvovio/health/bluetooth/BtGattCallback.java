/*
 * Handles GATT events for the connection held by BTConnectService. Connection changes go to the
 * service's handler as message codes. A successful service discovery hands the gatt to the
 * service's parser, which then enables notifications and sends the start command. Each
 * characteristic value, whether notified or read, is parsed and passed to
 * service.handleMonitorData. On disconnect the service's gatt is closed and cleared.
 */
package com.syvovio.health.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Message;

import com.syvovio.health.db.domain.BaseMonitorData;

/**
 * 蓝牙操作回调
 */
public final class BtGattCallback extends BluetoothGattCallback
{
    final BTConnectService service;

    BtGattCallback(BTConnectService service)
    {
        this.service = service;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic)
    {
        // Notifications and successful reads share this path; the parser's result goes on
        // unchecked, together with the sending device.
        BaseMonitorData data = service.bleParser.parseCharacteristicData(characteristic);
        service.handleMonitorData(data, gatt.getDevice());
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status)
    {
        // Failed reads are ignored, so nothing reaches the service for them.
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            onCharacteristicChanged(gatt, characteristic);
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {
        StringBuilder str = new StringBuilder("onConnectionStatusChange: ");
        str.append("status=").append(status);
        str.append(", state=").append(newState);
        str.append(", handler=").append(service.handler);
        if (newState == BluetoothProfile.STATE_CONNECTED)
        {
            // 133: GATT 连接错误
            if (status == 133)
            {
                service.disconnect();
            }
            else
            {
                // 1002: 已连接
                Message msg = service.handler.obtainMessage(1002);
                service.handler.sendMessage(msg);
                // A false return means discovery never started and onServicesDiscovered will not
                // follow, so the failure is reported here instead.
                if(!gatt.discoverServices())
                {
                    // 1007: 服务发现失败
                    msg = service.handler.obtainMessage(1007);
                    service.handler.sendMessage(msg);
                }
            }
        }
        else if(newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            // 1003: 连接断开
            Message msg = service.handler.obtainMessage(1003);
            service.handler.sendMessage(msg);
            // The service's own gatt is closed and set to null, releasing the client and marking
            // that no connection is held.
            service.gatt.close();
            service.gatt = null;
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        // On a discovery failure nothing is sent, so the link stays up without notifications or a
        // start command.
        if(status == BluetoothGatt.GATT_SUCCESS)
        {
            // The parser gets the gatt first because the two calls after it act on the connection
            // it holds.
            service.bleParser.setBluetoothGatt(gatt);
            service.bleParser.sendMonitorDataNotification();
            
            service.bleParser.sendMonitorStartCommand();
        }
    }
}
