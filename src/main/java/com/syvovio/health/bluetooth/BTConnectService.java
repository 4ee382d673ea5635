/*
 * Manages one connection at a time to a health monitor, over classic RFCOMM or BLE GATT, and
 * reports progress and results as Handler messages. A bound client calls connect, which stores the
 * Handler and the parser for the chosen transport and starts a ConnectTask. For classic devices
 * the task opens a socket, then reads and parses data on a background thread and hands the result
 * to handleMonitorData or sends the whole list. For BLE the task only opens a GATT connection,
 * whose events go to gattCallback. disconnect and onUnbind release the socket and the GATT handle,
 * and connect needs onCreate to have set adapter first.
 */
package com.syvovio.health.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.syvovio.health.BaseService;
import com.syvovio.health.R;
import com.syvovio.health.bluetooth.parser.AbstractDataParser;
import com.syvovio.health.bluetooth.parser.AbstractMonitorParser;
import com.syvovio.health.bluetooth.parser.DataParser;
import com.syvovio.health.db.domain.BaseMonitorData;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/** 与蓝牙设备连接管理的服务 */
public final class BTConnectService extends BaseService {
    /**
     * Hot-patch hook from the Robust library. Most methods below first ask PatchProxy whether a
     * patch handles the call; if one does, they dispatch to it and skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Only one of the two parsers is set for a given device type. connect() clears the other
	 * one.
	 */
	AbstractMonitorParser<? extends BaseMonitorData> bleParser;
	/**
	 * Supplies the service UUID and reads records from the classic socket. Its error code, when it
	 * is not Integer.MIN_VALUE, is reported instead of the data.
	 */
	AbstractDataParser<? extends BaseMonitorData> rfcommParser;
	BluetoothGatt gatt; // GATT连接句柄
	Handler handler; // 消息回调
	private BluetoothAdapter adapter; // 蓝牙适配器
	/**
	 * Written by ConnectTask on its background thread and closed by connect or disconnect on the
	 * caller's thread.
	 */
	private BluetoothSocket socket; // 传统蓝牙连接Socket
	/**
	 * Cleared only in onCancelled. After a normal finish it stays set, so the next connect still
	 * cancels it and closes the previous socket.
	 */
	private ConnectTask connectTask; // 连接设备的异步任务
	/** 连接Socket会阻塞方法，使用AsyncTask执行 */
	private final class ConnectTask extends AsyncTask<Void, Void, Void> {
	    public static ChangeQuickRedirect changeQuickRedirect;

	    /**
	     * Compared with the two transport strings in doInBackground; any other value makes the
	     * task do nothing.
	     */
	    private String deviceType;
		private BluetoothDevice device;

		private ConnectTask() {
		}
		
		/**
		 * 设置连接参数
		 * @param deviceType 蓝牙设备类型：android.hardware.bluetooth 或 android.hardware.bluetooth_le
		 * @param device 蓝牙设备
		 * @return ConnectTask本身
		 */
		public ConnectTask setConnectParameters(String deviceType, BluetoothDevice device) {
			this.deviceType = deviceType;
			this.device = device;
			return this;
		}

		@Override
		public Void doInBackground(Void... params) {
		    // Runs off the main thread; every result is posted through handler, so the client
		    // handles it on that handler's looper.
		    if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 543, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 543, new Class[]{Void[].class}, Void.class);
            } else {
    			if("android.hardware.bluetooth".equals(deviceType)) {
    				// 传统蓝牙(SPP)从设备读取数据
    				handler.sendMessage(handler.obtainMessage(1000));
    				try {
                        // The first attempt builds an RFCOMM socket from the parser's UUID, and
                        // connect() blocks until the device answers or throws.
                        socket = device.createRfcommSocketToServiceRecord(rfcommParser.getDeviceUUID());
                        socket.connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // If the UUID-based socket fails to be created or connected, the
                            // hidden createRfcommSocket(int) method is called by reflection with
                            // the argument 6. A second failure sends 1001 through notifyFailed and
                            // ends the task without reading.
                            socket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", new Class[]{int.class}).invoke(device, 6);
                            socket.connect();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            notifyFailed();
                            return null;
                        }
                    }
    				// 1002 is sent only after one of the two sockets has connected.
    				handler.sendMessage(handler.obtainMessage(1002));
    				try {
    					// Blocks on the socket until the parser returns. A null or empty list
    					// sends no message at all.
    					List<? extends BaseMonitorData> datas = rfcommParser.parseMonitorData(socket); // 从Socket读取并解析数据
    					if(datas!=null && datas.size()>0) {
    					    BaseMonitorData data;
    					    // Example: one record goes through handleMonitorData and produces
    					    // 1004, while three records go through the branch below and produce a
    					    // single 1005 carrying the whole list.
    					    if (datas.size() == 1) {
    		                    data = datas.get(0);
    		                    handleMonitorData(data, device);
                            } else {
    		                    if (PatchProxy.isSupport(new Object[]{datas, device}, BTConnectService.this, BTConnectService.changeQuickRedirect, false, 548, new Class[]{List.class, BluetoothDevice.class}, void.class)) {
    		                        PatchProxy.accessDispatch(new Object[]{datas, device}, BTConnectService.this, BTConnectService.changeQuickRedirect, false, 548, new Class[]{List.class, BluetoothDevice.class}, void.class);
    		                    } else {
        		                    // Integer.MIN_VALUE is the no-error sentinel, under the same
        		                    // rule as handleMonitorData: a parser error code wins over the
        		                    // data and is sent as arg1 of 1006.
        		                    int errorCode = Integer.MIN_VALUE;
        		                    if (bleParser != null) {
                                        errorCode = bleParser.getErrorCode();
                                    } else if (rfcommParser != null) {
                                        errorCode = rfcommParser.getErrorCode();
                                    }
                                    if (errorCode != Integer.MIN_VALUE) {
                                        handler.sendMessage(handler.obtainMessage(1006, errorCode, 0));
                                    } else if (datas != null && datas.size() > 0) {
        	        		            // Each record without a positive detect time gets the
        	        		            // current time in milliseconds. All records get the device
        	        		            // address before the list is sent in one message.
        	        		            for(BaseMonitorData md : datas) {
        	        		                if(md.getDetectTime() <= 0) {
        	        		                    md.setDetectTime(new Date().getTime());
        	        		                }
        	        		                md.setDeviceMac(device.getAddress());
        	        		            }
        	        		            handler.sendMessage(handler.obtainMessage(1005, datas));
        	                        }
                                }
                            }
    					}
    				} catch(Exception e) {
    					e.printStackTrace();
    					new StringBuilder("Parse data failed: ").append(e.getMessage());
    					// Any exception thrown while parsing sends 1006 with arg1 set to -1.
    					handler.sendMessage(handler.obtainMessage(1006,-1,0));
    				}
    			} else if("android.hardware.bluetooth_le".equals(deviceType)) {
    				// 低功耗蓝牙使用Gatt连接
    				if(gatt!=null) {
    					// The previous GATT handle is closed before a new one replaces the shared
    					// field, so only one client registration is held.
    					gatt.close();
    				}
    				// autoConnect is false, so Android attempts a direct connection. Connection
    				// and data events arrive in gattCallback, not in this task.
    				gatt = device.connectGatt(BTConnectService.this, false, gattCallback);
    				if(gatt==null) {
    					// Only a null handle counts as a failure here; any later connection
    					// failure is left to the callback.
    					notifyFailed();
    				}
    			}
	            return null;
            }
		}
		
		private void notifyFailed() {
		    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 544, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 544, new Class[0], void.class);
            } else {
                // Sent when neither socket could connect, or when connectGatt returned null.
                handler.sendMessage(handler.obtainMessage(1001));
            }
		}
		
		@Override
		public void onCancelled(Void result) {
		    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 545, new Class[]{Void.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 545, new Class[]{Void.class}, void.class);
            } else {
    			// Runs on the main thread after a cancelled doInBackground returns, and clears the
    			// service's connectTask field.
    			connectTask = null;
            }
		};
	}
	
	/** 单条监测数据：出错时发送1006，否则补全检测时间和设备地址后发送1004 */
	void handleMonitorData(BaseMonitorData data, BluetoothDevice device) {
    		                    // Called from ConnectTask for a single parsed record, so it runs
    		                    // on the task's background thread. A null record with no error
    		                    // sends nothing.
    		                    if (PatchProxy.isSupport(new Object[]{data, device}, BTConnectService.this, BTConnectService.changeQuickRedirect, false, 547, new Class[]{BaseMonitorData.class, BluetoothDevice.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{data, device}, BTConnectService.this, BTConnectService.changeQuickRedirect, false, 547, new Class[]{BaseMonitorData.class, BluetoothDevice.class}, void.class);
                                } else {
        		                    int errorCode = Integer.MIN_VALUE;;
        		                    // The ble parser is checked first. connect() clears the
        		                    // parser of the other device type.
        		                    if (bleParser != null) {
        		                        errorCode = bleParser.getErrorCode();
                                    } else if (rfcommParser != null) {
                                        errorCode = rfcommParser.getErrorCode();
                                    }
        		                    // Example: if getErrorCode returns 3, 1006 is sent with arg1 3
        		                    // and the record is dropped. If it returns Integer.MIN_VALUE,
        		                    // the record is stamped and sent as the obj of 1004.
        		                    if (errorCode != Integer.MIN_VALUE) {
        		                        handler.sendMessage(handler.obtainMessage(1006, errorCode, 0));
        		                    } else if(data != null) {
        	                            // A detect time of 0 or less is replaced with the current
        	                            // time in milliseconds; a positive value is kept.
        	                            if(data.getDetectTime() <= 0) {
        	                                data.setDetectTime(new Date().getTime());
        	                            }
        	                            data.setDeviceMac(device.getAddress());
        	                            handler.sendMessage(handler.obtainMessage(1004, data));
        	                        }
                                }
	}

	/** GATT回调 */
	private final BluetoothGattCallback gattCallback = new BtGattCallback(this);
	
	@Override
	public void onCreate() {
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 546, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 546, new Class[0], void.class);
        } else {
    		super.onCreate();
    		// adapter is read only by connect, so calling connect before onCreate would hit a null
    		// field.
    		adapter = BluetoothAdapter.getDefaultAdapter();
        }
	}
	
	/**
	 * 连接（启动）设备
	 * @param act 用户当前界面（用于提示打开蓝牙设置） 
	 * @param device 要连接的设备
	 * @param btType 蓝牙设备类型：android.hardware.bluetooth 或 android.hardware.bluetooth_le
	 * @param parser 蓝牙监测数据解析器
	 * @param h 蓝牙相关消息回调处理器
	 */
	public void connect(Activity act, BluetoothDevice device, String btType, DataParser parser, Handler h) {
	    if (PatchProxy.isSupport(new Object[]{act, device, btType, parser, h}, this, changeQuickRedirect, false, 549, new Class[]{Activity.class, BluetoothDevice.class, String.class, DataParser.class, Handler.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{act, device, btType, parser, h}, this, changeQuickRedirect, false, 549, new Class[]{Activity.class, BluetoothDevice.class, String.class, DataParser.class, Handler.class}, void.class);
        } else {
    		// This local default adapter decides between the enable dialog and connecting; the
    		// field set in onCreate is checked again below.
    		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    		// While Bluetooth is off, no message is sent to h and no task starts. The dialog's
    		// positive button is handled by BluetoothSettingsClickListener.
    		if(!adapter.isEnabled()) {
    			// 请求开启蓝牙设备
    			new HealthAlertDialog.Builder(act)
                .setTitle(R.string.bt_require)
                .setMessage(R.string.ask_enable_bt)
                .setPositiveButton(R.string.btn_ok, new BluetoothSettingsClickListener(this))
                .setNegativeButton(R.string.btn_fail, null)
                .create()
                .show();
    		} else {
                h.sendMessage(h.obtainMessage(1000)); // “正在连接”消息回调
                // If the adapter field reports off, h gets 1003 right after 1000 and nothing
                // connects.
                if (this.adapter.isEnabled()) {
                    if (PatchProxy.isSupport(new Object[]{device, btType, parser, h}, this, changeQuickRedirect, false, 550, new Class[]{BluetoothDevice.class, String.class, DataParser.class, Handler.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{device, btType, parser, h}, this, changeQuickRedirect, false, 550, new Class[]{BluetoothDevice.class, String.class, DataParser.class, Handler.class}, void.class);
                    } else {
                        // The handler is replaced on every connect, so messages from an older task
                        // that is still running also go to the new handler.
                        handler = h;
                        if ("android.hardware.bluetooth".equals(btType)) {
                            // The parser must match the transport: a classic connect needs an
                            // AbstractDataParser and a BLE connect an AbstractMonitorParser, or
                            // the cast throws ClassCastException. An unknown btType changes
                            // neither parser, and the task started below does nothing.
                            rfcommParser = (AbstractDataParser<? extends BaseMonitorData>) parser;
                            bleParser = null;
                        } else if ("android.hardware.bluetooth_le".equals(btType)) {
                            bleParser = (AbstractMonitorParser<? extends BaseMonitorData>) parser;
                            rfcommParser = null;
                        }
                        if (connectTask != null) {
                            // cancel(true) interrupts the old task. Its socket field is shared, so
                            // the old socket is closed before the new task replaces it.
                            connectTask.cancel(true);
                            if (socket != null) {
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                socket = null;
                            }
                        }
                        // A new task is built each time because an AsyncTask can be executed only
                        // once.
                        connectTask = new ConnectTask().setConnectParameters(btType, device);
                        // On current Android, execute runs tasks one at a time on a shared serial
                        // executor, so the new task waits for any older one that has not yet
                        // returned.
                        connectTask.execute();
                    }
                } else {
                    h.sendMessage(h.obtainMessage(1003));
                }
            }
        }
	}
	
	/** 关闭（断开）设备 */
	public void disconnect() {
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 551, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 551, new Class[0], void.class);
        } else {
    		if(gatt!=null) {
    			// The GATT handle is disconnected but kept. The next BLE connect closes and replaces it.
    			gatt.disconnect();
    		}
    		// This branch applies only to classic connections. The task is cancelled, then closing
    		// the socket makes any blocking read in it fail.
    		if(socket!=null) {
    			if(connectTask!=null) {
    				connectTask.cancel(true);
    			}
    			try {
    				socket.close();
    				// 1003 is sent only after a successful close. If close throws, the socket
    				// field is kept and no message is sent.
    				handler.sendMessage(handler.obtainMessage(1003));
    				socket = null;
    			} catch (IOException e) {
    				new StringBuilder("Disconnet failed: ").append(e.getMessage());
    			}
    		}
        }
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	    // Returns whatever BaseService.onStartCommand returns unless a patch handles the call.
	    return PatchProxy.isSupport(new Object[]{intent, flags, startId}, this, changeQuickRedirect, false, 552, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 552, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue() : super.onStartCommand(intent, flags, startId);
    }
	
	@Override
	public IBinder onBind(Intent intent) {
	    // Each bind returns a new LocalBinder, and every one of them hands back this same service.
	    return PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 553, new Class[]{Intent.class}, IBinder.class) ? (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 553, new Class[]{Intent.class}, IBinder.class) : new LocalBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
	    boolean result;
	    if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 554, new Class[]{Intent.class}, Boolean.TYPE)) {
            result = ((Boolean) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 554, new Class[]{Intent.class}, Boolean.TYPE)).booleanValue();
        } else {
    		// disconnect only disconnects the GATT handle, so it is also closed here to release
    		// the client registration once the last client unbinds.
    		disconnect();
    		if(gatt!=null) {
    			gatt.close();
    		}
    		result = super.onUnbind(intent);
        }
	    return result;
	}
	
	/** 本地服务绑定 */
	public final class LocalBinder extends Binder {
		public BTConnectService getService() {
			return BTConnectService.this;
		}
	}
}
