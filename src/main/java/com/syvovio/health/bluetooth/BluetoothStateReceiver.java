/*
 * Broadcast receiver for Bluetooth adapter on/off changes, owned by BTSearchService. When the
 * adapter turns on and the service has flagged a pending start, it waits and then calls startScan;
 * when the adapter turns off it calls stopSearch. The pendingStart flag is shared with the service
 * and read and cleared here.
 */
package com.syvovio.health.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BluetoothStateReceiver extends BroadcastReceiver {
    /**
     * Every method first asks PatchProxy whether redirect handles it; if so, the call goes there
     * and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 蓝牙开关广播接收器 */
	BluetoothStateReceiver(BTSearchService service) {
		this.service = service;
	}
	
	/**
	 * Used directly: its pendingStart field is cleared here, and its startScan and stopSearch
	 * methods are called.
	 */
	final BTSearchService service;
	
	@Override
    public void onReceive(Context context, Intent intent) {
        // Patch index 555; when a patch handles the broadcast, the action is not checked at all.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 555, new Class[]{Context.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 555, new Class[]{Context.class, Intent.class}, void.class);
        } else if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra counts as STATE_OFF, which stops the search. The TURNING states are
            // ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
	        if (state == BluetoothAdapter.STATE_ON) {
	            // pendingStart is cleared before scanning, so one STATE_ON broadcast starts at
	            // most one scan.
	            if (service.pendingStart) {
	                service.pendingStart = false;
	                // 蓝牙开启后等待1.5秒再开始扫描
	                try {
	                    // This sleep blocks the receiver's thread for 1.5 s before the scan
	                    // starts.
	                    Thread.sleep(1500);
	                } catch (InterruptedException e) {
	                    // An interrupted sleep only prints the trace; startScan still runs right
	                    // after.
	                    e.printStackTrace();
	                }
	                service.startScan();
	            }
	        } else if (state == BluetoothAdapter.STATE_OFF) {
	            service.stopSearch();
	        }
        }
    }
}
