/*
 * Binds the Bluetooth search service to a device-binding activity. The activity's bound flag and
 * searchService field are set here, and once connected a search starts right away using the
 * activity's feature, monitor type and handler.
 */
package com.syvovio.health.monitor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syvovio.health.bluetooth.BTSearchService;

/**
 * 服务连接
 * 
 * 
 */
public final class BTServiceConnection implements ServiceConnection {

	final DeviceBoundActivity activity;

	BTServiceConnection(DeviceBoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.bound = false;
		activity.searchService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.bound = true;
		// The cast only works when the binder comes from BTSearchService in the same process; the
		// search must start after searchService is assigned because it is read from that field.
		activity.searchService = ((BTSearchService.LocalBinder) service).getService();
		activity.searchService.startSearch(activity, activity.getBluetoothFeature(),
				activity.monitorType, activity.searchHandler);
	}

}
