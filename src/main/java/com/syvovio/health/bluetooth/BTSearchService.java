/*
 * Searches for nearby Bluetooth health monitors and reports each matching device once to a client
 * Handler as message 104. Classic mode uses system discovery broadcasts and LE mode uses
 * BleScanner. startSearch records the client, the filter and the mode, then either calls startScan
 * or asks the user to turn Bluetooth on, and startScan arms a 60-second SearchTimeoutTask.
 * onDeviceFound filters devices by name against BleSupport's list for the monitor type and by an
 * optional target address. onBind registers stateReceiver and onUnbind unregisters it, so a bind
 * must come first; stopSearch ends the scan and the timer.
 */
package com.syvovio.health.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.syvovio.health.BaseService;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

/** 蓝牙设备搜索服务 */
public class BTSearchService extends BaseService implements BleScanner.BleDeviceListener {
    public static ChangeQuickRedirect changeQuickRedirect;

	Handler handler; // 用于消息回调
	/**
	 * searching is set true only by startScan's LE branch and cleared only by stopSearch's LE
	 * branch. pendingStart is read and cleared by BluetoothStateReceiver, which delays startScan
	 * by 1.5 s once Bluetooth comes on.
	 */
	boolean searching, pendingStart;
	
	private BleScanner bleSearcher;
	private MonitorType monitorType;
	private String targetAddress;
	/**
	 * Addresses already matched in the current search. startSearch clears it, so each device is
	 * reported at most once per search.
	 */
	private Set<String> foundAddresses = new HashSet<String>();
	private Activity activity; // 用于提示用户打开蓝牙
	private boolean classicMode; // true表示经典蓝牙模式，false表示蓝牙LE模式
	/**
	 * Tracks whether discoveryReceiver is registered, so onUnbind unregisters it only when needed.
	 */
	boolean classicReceiverRegistered;
	private Timer timer; // 搜索定时器
	private final long timeoutMillis = 60000L; // 搜索超时为60秒	
	
	/** 发现设备回调 */
	final void onDeviceFound(BluetoothDevice device) {
		if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 559, new Class[]{BluetoothDevice.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 559, new Class[]{BluetoothDevice.class}, void.class);
        } else {
    		// A device is ignored when it has no name, when no client handler is set, or when its
    		// address was already matched in this search.
    		if(!TextUtils.isEmpty(device.getName()) && handler!=null && !foundAddresses.contains(device.getAddress())) {
    			String name = device.getName();
    			String[] supportedNames = BleSupport.getSupportedDevicesName(monitorType);
    			for(int index = 0; supportedNames != null && index < supportedNames.length; index++) {
    				// Matching is by substring: a device named ABC-01 matches a supported name
    				// ABC. The address is recorded even when it is not the target, so the device
    				// is not checked again.
    				if(name.contains(supportedNames[index])) {
    					foundAddresses.add(device.getAddress());
    					if(TextUtils.isEmpty(targetAddress) || targetAddress.equals(device.getAddress())) {
    						if(handler!=null) {
    							// With no target, every matching device is reported. With a
    							// target, only that address is reported, and the search then
    							// stops.
    							handler.sendMessage(handler.obtainMessage(104, device));
    						}
    						if(!TextUtils.isEmpty(targetAddress)) {
    							stopSearch();
    						}
    					}
    					// Only the first matching supported name counts.
    					return;
    				}
    			}
            }
        }
	}
	
	/** 服务绑定接口 */
	@Override
	public IBinder onBind(Intent intent) {
	    if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 560, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 560, new Class[]{Intent.class}, IBinder.class);
        } else {
    		// 注册蓝牙开关状态广播接收器
    		IntentFilter filter = new IntentFilter();
    		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    		// Registered on every bind; the receiver stops the search when Bluetooth turns off.
    		this.registerReceiver(stateReceiver, filter);
    		return new LocalBinder();
        }
	}
	
	/** 服务解绑接口 */
	@Override
	public boolean onUnbind(Intent intent) {
	    if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 561, new Class[]{Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 561, new Class[]{Intent.class}, Boolean.TYPE)).booleanValue();
        } else {
    		unregisterReceiver(stateReceiver);
    		if(classicReceiverRegistered) {
    			this.unregisterReceiver(discoveryReceiver);
    			classicReceiverRegistered = false;
    		}
    		// The LE scanner is dropped after stopping, so a later startSearch in LE mode builds a
    		// new one.
    		stopSearch();
    		bleSearcher = null;
    		return super.onUnbind(intent);
        }
	}
	
	/**
	 * 开始搜索蓝牙设备
	 * @param act 界面（根据此参数提示开启蓝牙设备）
	 * @param deviceType 蓝牙设备类型：android.hardware.bluetooth 或 android.hardware.bluetooth_le
	 * @param monitorType 监测设备类型
	 * @param h 用于消息通知的Handler
	 */
	public void startSearch(Activity act, String deviceType, MonitorType monitorType, Handler h) {
	    if (PatchProxy.isSupport(new Object[]{act, deviceType, monitorType, h}, this, changeQuickRedirect, false, 562, new Class[]{Activity.class, String.class, MonitorType.class, Handler.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{act, deviceType, monitorType, h}, this, changeQuickRedirect, false, 562, new Class[]{Activity.class, String.class, MonitorType.class, Handler.class}, void.class);
        } else {
            startSearch(act, deviceType, null, monitorType, h);
        }
	}
	
	/**
	 * 开始搜索蓝牙设备
	 * @param act 界面（根据此参数提示开启蓝牙设备）
	 * @param deviceType 蓝牙设备类型：android.hardware.bluetooth 或 android.hardware.bluetooth_le
	 * @param address 按MAC地址指定设备，发现该地址的设备就会停止后续搜索，回调搜索结果
	 * @param monitorType 监测设备类型
	 * @param h 用于消息通知的Handler
	 */
	public void startSearch(Activity act, String deviceType, String address, MonitorType monitorType, Handler h) {
	    if (PatchProxy.isSupport(new Object[]{act, deviceType, address, monitorType, h}, this, changeQuickRedirect, false, 563, new Class[]{Activity.class, String.class, String.class, MonitorType.class, Handler.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{act, deviceType, address, monitorType, h}, this, changeQuickRedirect, false, 563, new Class[]{Activity.class, String.class, String.class, MonitorType.class, Handler.class}, void.class);
        } else {
    		// Any running search and its timer are stopped before the new parameters overwrite the
    		// old ones.
    		stopSearch();
    		foundAddresses.clear();
    		activity = act;
    		targetAddress = address;
    		this.monitorType = monitorType;
    		handler = h;
    		// Any deviceType other than the classic string, including null, selects LE mode.
    		classicMode = "android.hardware.bluetooth".equals(deviceType);
    		if(classicMode) {
    			if(!CommonUtils.isSupportBT(this)) {
    				showToast(R.string.bt_not_support);
    				// h must not be null here, because the unsupported cases send 101 (classic) or
    				// 100 (LE) to it right after the toast.
    				handler.sendEmptyMessage(101);
    				return;
    			}
    		} else {
    			if(!CommonUtils.isSupportBLE(this)) {
    				showToast(R.string.ble_not_support);
    				handler.sendEmptyMessage(100);
    				return;
    			}
    			// A new scanner is built only in LE mode; classic mode leaves any earlier scanner
    			// in place.
    			bleSearcher = new BleScanner(this, this);
    		}
    		
    		// If Bluetooth is off, nothing scans until the user acts on the dialog, whose positive
    		// button is handled by SearchSettingsClickListener.
    		if(BluetoothAdapter.getDefaultAdapter().isEnabled()) {
    			this.startScan();
    		} else {
    			// 请求开启蓝牙设备
    			new HealthAlertDialog.Builder(activity)
                    .setTitle(R.string.bt_require)
                    .setMessage(R.string.ask_enable_bt)
                    .setPositiveButton(R.string.btn_ok, new SearchSettingsClickListener(this))
                    .setNegativeButton(R.string.btn_fail, null)
                    .create()
                    .show();
    		}
        }
	}
	
	/** 开始扫描设备 */
	final void startScan() {
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 564, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 564, new Class[0], void.class);
        } else {
    		if(classicMode) {
    			// 经典蓝牙模式
    			IntentFilter filter = new IntentFilter();
    			filter.addAction(BluetoothDevice.ACTION_FOUND);
    			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
    			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    			// Registered on each classic startScan. Discovery results go to
    			// ClassicDiscoveryReceiver, and this branch does not set searching.
    			this.registerReceiver(discoveryReceiver, filter);
    			classicReceiverRegistered = true;
    			BluetoothAdapter.getDefaultAdapter().startDiscovery();
    		} else {
    			// 蓝牙LE模式
    			searching = true;
    			// 102 is sent before the scan starts. If no scanner exists, 100 follows and no
    			// timeout is armed.
    			handler.sendEmptyMessage(102);
    			if(bleSearcher!=null) {
    				bleSearcher.startBleSearch(); // LE扫描
    			} else {
    				showToast(R.string.ble_not_support);
    			    handler.sendEmptyMessage(100);
    			    return;
    			}
    		}
    		if(timer!=null) {
    			// The old timer is cancelled so that only one timeout is pending. After 60000 ms,
    			// SearchTimeoutTask runs on the Timer's own thread, not the main thread.
    			timer.cancel();
    		}
    		timer = new Timer(); // 开启超时定时器
    		timer.schedule(new SearchTimeoutTask(this), timeoutMillis);
        }
	}
	 
	/** 蓝牙开关广播接收器 */
	private BluetoothStateReceiver stateReceiver = new BluetoothStateReceiver(this);
	
    /** 经典蓝牙广播接收器 */
	private BroadcastReceiver discoveryReceiver = new ClassicDiscoveryReceiver(this);
	
	/** 停止搜索 */
	public void stopSearch() {
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 565, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 565, new Class[0], void.class);
        } else {
    		// A scan still waiting for Bluetooth to settle is dropped; the rest does nothing
    		// unless searching is set.
    		stateReceiver.mainHandler.removeCallbacks(stateReceiver);
    		if(searching) {
    			if(classicMode) {
    				// The classic branch cancels discovery but leaves searching unchanged and
    				// sends no message. Only the LE branch clears searching and sends 103.
    				BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    			} else {
    				if(bleSearcher!=null)
    					bleSearcher.stoptBleSearch();
    				searching = false;
    				if(handler!=null)
    					handler.sendEmptyMessage(103);
    			}
    			if(timer!=null) {
    				// The timer is cancelled only while searching is true.
    				timer.cancel();
    				timer = null;
    			}
    		}
        }
	}
	
	public boolean isBTSearching() {
		return searching;
	}

	/** 服务本地绑定类 */
	public final class LocalBinder extends Binder {
		public BTSearchService getService() {
			return BTSearchService.this;
		}
	}

	@Override
	public void onBleDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
	    if (PatchProxy.isSupport(new Object[]{device, new Integer(rssi), scanRecord}, this, changeQuickRedirect, false, 566, new Class[]{BluetoothDevice.class, Integer.TYPE, byte[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{device, new Integer(rssi), scanRecord}, this, changeQuickRedirect, false, 566, new Class[]{BluetoothDevice.class, Integer.TYPE, byte[].class}, void.class);
        } else {
    		// The signal strength and scan record are not used; LE results pass through the same
    		// name and address filter in onDeviceFound.
    		onDeviceFound(device);
        }
	}
}
