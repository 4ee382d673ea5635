/*
 * Starts a device search once the search service is bound to a BaseMonitorActivity. The activity
 * is flagged as searching, and the service is taken from its LocalBinder. startSearch is then
 * given a name feature from the monitor model, the bound device's address, the monitor type and
 * the activity's monitorHandler. Unbinding clears the flag and the service reference.
 */
package com.syvovio.health.monitor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syvovio.health.bluetooth.BTSearchService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BTSearchServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseMonitorActivity activity;

    BTSearchServiceConnection(BaseMonitorActivity monitorActivity) {
        this.activity = monitorActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        if (PatchProxy.isSupport(new Object[]{name, service}, this, changeQuickRedirect, false, 3340, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, service}, this, changeQuickRedirect, false, 3340, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE);
            return;
        }
        this.activity.searching = true;
        this.activity.searchService = ((BTSearchService.LocalBinder) service).getService();
        // The name filter and the address both allow for a missing bound device.
        String filterFeature = this.activity.monitorModel.getMonitorDeviceFeature(this.activity.boundDevice != null ? this.activity.boundDevice.getName() : null);
        // The activity serves as context, and monitorHandler is the target the service is given
        // for posting its messages during the search.
        this.activity.searchService.startSearch(this.activity, filterFeature, this.activity.boundDevice != null ? this.activity.boundDevice.getAddress() : null, this.activity.monitorModel.getMonitorType(), this.activity.monitorHandler);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 3341, new Class[]{ComponentName.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 3341, new Class[]{ComponentName.class}, Void.TYPE);
            return;
        }
        // From here until the service binds again, searchService is null, so any caller must check
        // it first.
        this.activity.searching = false;
        this.activity.searchService = null;
        String tag = this.activity.TAG;
    }
}
