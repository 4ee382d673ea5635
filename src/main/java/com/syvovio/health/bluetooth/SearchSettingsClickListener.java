/*
 * Sends the user to the system Bluetooth settings from the search dialog's settings button,
 * setting the search service's pendingStart flag before the settings screen is started.
 */
package com.syvovio.health.bluetooth;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 检测设备的无线连接提醒框的设置按钮点击监听
 */
public final class SearchSettingsClickListener implements DialogInterface.OnClickListener
{
    SearchSettingsClickListener(BTSearchService service)
    {
        this.service = service;
    }

    final BTSearchService service;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        service.pendingStart = true;
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
