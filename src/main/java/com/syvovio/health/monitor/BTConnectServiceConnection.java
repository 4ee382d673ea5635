/*
 * Tracks the binding of a BaseMonitorActivity to the connection service. When the service arrives,
 * its LocalBinder yields the service object, the activity is marked connected and the device
 * connection starts. When the service goes away, the flag is cleared and the reference dropped, so
 * code in the activity must check connectService for null.
 */
package com.syvovio.health.monitor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syvovio.health.bluetooth.BTConnectService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BTConnectServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseMonitorActivity activity;

    BTConnectServiceConnection(BaseMonitorActivity monitorActivity) {
        this.activity = monitorActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // A registered patch takes over the call through PatchProxy, and the code below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{name, service}, this, changeQuickRedirect, false, 3342, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, service}, this, changeQuickRedirect, false, 3342, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE);
            return;
        }
        // The flag and the service reference are set first, so they are already in place when
        // connectDeviceService runs.
        this.activity.connected = true;
        // The cast assumes the binder comes from BTConnectService; a binder of any other type
        // throws ClassCastException.
        this.activity.connectService = ((BTConnectService.LocalBinder) service).getService();
        this.activity.connectDeviceService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 3343, new Class[]{ComponentName.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 3343, new Class[]{ComponentName.class}, Void.TYPE);
            return;
        }
        this.activity.connected = false;
        this.activity.connectService = null;
    }
}
