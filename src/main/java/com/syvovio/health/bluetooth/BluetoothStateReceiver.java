package com.syvovio.health.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BluetoothStateReceiver extends BroadcastReceiver implements Runnable {
    /**
     * onReceive first asks PatchProxy whether redirect handles it; if so, the call goes there
     * and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 蓝牙开关广播接收器 */
	BluetoothStateReceiver(BTSearchService service) {
		this.service = service;
	}
	
	final BTSearchService service;
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	@Override
    public void onReceive(Context context, Intent intent) {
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
	                // The wait is posted on the main looper, so the screen is not held; run()
	                // starts the scan unless stopSearch drops the wait first.
	                mainHandler.postDelayed(this, 1500);
	            }
	        } else if (state == BluetoothAdapter.STATE_OFF) {
	            service.stopSearch();
	        }
        }
    }

	@Override
	public void run() {
		service.startScan();
	}
}
