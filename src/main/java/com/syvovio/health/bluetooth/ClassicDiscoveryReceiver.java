/*
 * Receiver for classic Bluetooth discovery broadcasts, owned by BTSearchService. A start sends
 * message 102 to the service's handler and marks searching. A finish unregisters this receiver,
 * clears searching and sends 103. Each found device goes to onDeviceFound. It shares searching,
 * classicReceiverRegistered and handler with the service.
 */
package com.syvovio.health.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClassicDiscoveryReceiver extends BroadcastReceiver {
    /**
     * Every method first asks PatchProxy whether redirect handles it; if so, the call goes there
     * and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 经典蓝牙广播接收器 */
	ClassicDiscoveryReceiver(BTSearchService service) {
		this.service = service;
	}
	
	final BTSearchService service;
	
	@Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 556, new Class[]{Context.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 556, new Class[]{Context.class, Intent.class}, void.class);
        } else if(intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            // The handler may be null; the 102 message is then dropped, but searching is still
            // set.
            if (service.handler != null)
                service.handler.sendEmptyMessage(102);
            // Classic searching becomes true only here, so stopSearch has no effect before
            // discovery actually starts.
            service.searching = true;
        } else if(intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
            // The flag guards the call because Context.unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not currently registered.
            if (service.classicReceiverRegistered) {
                // The receiver unregisters itself so the next startScan can register it again
                // without a duplicate.
                service.unregisterReceiver(this);
                service.classicReceiverRegistered = false;
            }
            // Cleared even when the receiver was not registered, and 103 is sent for every
            // finished broadcast while a handler exists.
            service.searching = false;
            if (service.handler != null)
                service.handler.sendEmptyMessage(103);
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Every found device goes through the same name, duplicate and target filtering as LE
            // results.
            service.onDeviceFound(device);
        }
    }
}
