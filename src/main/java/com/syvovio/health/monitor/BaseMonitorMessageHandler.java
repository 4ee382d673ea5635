/*
 * Routes messages to a BaseMonitorActivity on the handler's thread by msg.what. Most codes forward
 * to the activity's search and connection callbacks, passing boundDevice or, for 1006, arg1. Code
 * 104 stores the BluetoothDevice in btDevice and then calls connectDeviceService. Codes 1004 and
 * 1005 deliver one BaseMonitorData or a list of them. The activity's connection field records the
 * first final result, and later final results are ignored. After recording, the handler
 * disconnects through connectService, or reports the device disconnected when that service is
 * absent.
 */
package com.syvovio.health.monitor;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.syvovio.health.db.domain.BaseMonitorData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class BaseMonitorMessageHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseMonitorActivity activity;

    BaseMonitorMessageHandler(BaseMonitorActivity monitorActivity) {
        this.activity = monitorActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3337, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3337, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case 102:
                this.activity.onSearchStarted();
                return;
            case 104:
                // A device was found: remember it and connect to it
                this.activity.btDevice = (BluetoothDevice) msg.obj;
                this.activity.connectDeviceService();
                return;
            case 1006:
                // The status value travels unchanged in arg1.
                this.activity.onDeviceStatusChanged(msg.arg1);
                return;
            case 103:
                this.activity.onSearchFailed();
                return;
            case 1000:
                this.activity.onDeviceConnecting(this.activity.boundDevice);
                return;
            case 1002:
                this.activity.onDeviceConnected(this.activity.boundDevice);
                return;
            case 1001:
                this.activity.showDeviceNotFound(this.activity.boundDevice);
                return;
            case 1003:
                BaseMonitorActivity.resetConnectionOf(this.activity, this.activity.boundDevice);
                return;
            case 1004:
                // Dynamic data is always shown; a final result only once, then the device is released
                BaseMonitorData data = (BaseMonitorData) msg.obj;
                if (!data.isDynamicData()) {
                    // connection is the one-time guard: null means no final result has been taken
                    // yet. A second final result, for example a duplicate message, returns without
                    // any effect.
                    if (this.activity.connection == null) {
                        this.activity.connection = data;
                        this.activity.onDataAvailable(data);
                        // When the service is bound, it performs the disconnect. Without it, the
                        // handler calls onDeviceDisconnected itself, so the activity still gets
                        // the disconnected callback.
                        if (this.activity.connectService != null) {
                            this.activity.connectService.disconnect();
                            return;
                        } else {
                            this.activity.onDeviceDisconnected(this.activity.boundDevice);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    this.activity.onDataAvailable(data);
                    return;
                }
            case 1005:
                // A list follows the same one-time rule but skips the dynamic check. Each element
                // reaches onDataAvailable in list order, so a list of three items gives three
                // calls before the disconnect.
                List<BaseMonitorData> dataList = (List) msg.obj;
                if (this.activity.connection == null) {
                    // The list itself is stored in connection, so any later single final result or
                    // list is ignored too.
                    this.activity.connection = dataList;
                    for (BaseMonitorData data2 : dataList) {
                        this.activity.onDataAvailable(data2);
                    }
                    if (this.activity.connectService != null) {
                        this.activity.connectService.disconnect();
                        return;
                    } else {
                        this.activity.onDeviceDisconnected(this.activity.boundDevice);
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
