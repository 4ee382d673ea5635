package com.syvovio.health.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.syvovio.health.config.ConfigInfo;
import com.syvovio.health.util.CommonUtils;

/**
 * 蓝牙搜索帮助类
 */
@SuppressLint("NewApi")
public final class BleScanner
{
    private Context context;
    private BluetoothAdapter.LeScanCallback scanCallback;
    BleDeviceListener listener;

    public interface BleDeviceListener
    {
        /**
         * 当搜索到蓝牙设备时调用
         *
         * @param device      The remote device that has been discovered.
         * @param rssi        The RSSI value for the remote device as reported in the
         *                    advertisement. For more information refer to Core Specification 4.0, Volume 6,
         *                    Part B, Section 2.3.4
         * @param scanRecord  The content of the advertisement record offered by
         *                    the remote device.
         */
        void onBleDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    /**
     * 构造方法
     *
     * @param listener  搜索结果监听
     * @param context   上下文
     */
    public BleScanner(BleDeviceListener listener, Context context)
    {
        this.listener = listener;
        this.context = context;
        // Only versions above API 17 get a callback, since LE scanning through BluetoothAdapter
        // starts at API 18. Otherwise it stays null, and both start and stop do nothing.
        if(ConfigInfo.VersionInfo.sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            scanCallback = new BleScanCallback(this);
        }
        else
        {
            scanCallback = null;
        }
    }

    /**
     * 开始搜索
     */
    public final void startBleSearch()
    {
        // Does nothing, with no error, when BLE is unsupported or no callback was created.
        if (CommonUtils.isSupportBLE(context))
        {
            if (scanCallback != null)
            {
                BluetoothAdapter.getDefaultAdapter().startLeScan(scanCallback);
            }
        }
    }

    /**
     * 停止搜索
     */
    public final void stoptBleSearch()
    {
        if (CommonUtils.isSupportBLE(context))
        {
            if (scanCallback != null)
            {
                // Stopping needs the same callback instance that started the scan, which is why it
                // is kept in a field.
                BluetoothAdapter.getDefaultAdapter().stopLeScan(scanCallback);
            }
        }
    }
}
