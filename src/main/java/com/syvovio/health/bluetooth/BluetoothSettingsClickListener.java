/*
 * Opens the system Bluetooth settings screen when the dialog button is pressed, starting it
 * through the BTConnectService given at construction.
 */
package com.syvovio.health.bluetooth;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 检测设备的无线连接提醒框按钮点击监听
 */
public final class BluetoothSettingsClickListener implements DialogInterface.OnClickListener
{
    final BTConnectService service;

    BluetoothSettingsClickListener(BTConnectService service)
    {
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // Android needs NEW_TASK when an activity is started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
