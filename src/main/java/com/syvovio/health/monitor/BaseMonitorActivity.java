/*
 * Base screen for a health monitor whose readings have type T. onCreate loads the device bound to
 * the model's monitor type and its parser. startMonitor then reaches that device over the
 * bluetooth search and connect services, or reads the built-in monitor through TestActivity.
 * Status, readings and errors are posted to monitorHandler. Readings go to a background
 * UploadDataTask through uploadHandler; failed new readings are kept in the local table and sent
 * again on a later resume. Subclasses must return non-null from getDataDao and getMoinotrModel,
 * and onResume must run before any upload call, because it creates uploadHandler.
 */
package com.syvovio.health.monitor;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvovio.doctor.activities.TestActivity;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.bluetooth.BTConnectService;
import com.syvovio.health.bluetooth.BTSearchService;
import com.syvovio.health.bluetooth.parser.BleGluParser;
import com.syvovio.health.bluetooth.parser.CholParser;
import com.syvovio.health.bluetooth.parser.DataParser;
import com.syvovio.health.bluetooth.parser.StubGluParser;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.BaseMonitorDao;
import com.syvovio.health.db.MonitorDeviceDao;
import com.syvovio.health.db.domain.BaseMonitorData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses supply the DAO, model, parser, layout and the callbacks; T is the reading type shared
 * by the DAO, the model and the upload task.
 */
public abstract class BaseMonitorActivity<T extends BaseMonitorData> extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Both stay null until bound; connectBoundDevice and connectDeviceService bind the matching
	 * service when the field is still null.
	 */
	protected BTSearchService searchService;
	protected BTConnectService connectService;
	/**
	 * Bound to uploadTask's looper in onResume, so messages 1001 (a list) and 1002 (one reading)
	 * are handled on the task thread; null until a logged-in resume.
	 */
	protected Handler uploadHandler;
	protected UploadDataTask uploadTask;
	
	/**
	 * Set from getDataDao in onCreate, which throws if it is null.
	 */
	private BaseMonitorDao<T> monitorDao;
	private MonitorDeviceDao deviceDao;

	/**
	 * Shared with the activity's own download requests; the upload task works on a clone of it.
	 */
	BaseMonitorModel<T> monitorModel;
	/**
	 * Picked by getDataParser for the bound device; it keeps its old value when no bound device is
	 * found.
	 */
	DataParser dataParser;
	MonitorDevice boundDevice;

	/**
	 * onDestroy reads these two flags to decide whether to stop and unbind each service.
	 */
	boolean connected = false;
	boolean searching = false;
	/**
	 * Set by markConnecting; cleared by resetConnection and reportDeviceNotFound.
	 */
	boolean connecting;
	/**
	 * When non-null, connectBoundDevice connects at once instead of searching, and
	 * reportDeviceNotFound does nothing.
	 */
	BluetoothDevice btDevice;
	Object connection;

	/**
	 * Lets onResume call startMonitor on the first resume only; it is cleared even when no user is
	 * logged in, so a later login does not start monitoring on its own.
	 */
	private boolean firstResume = true;
	boolean startOnResult = true;
	Handler monitorHandler = new BaseMonitorMessageHandler(this);
	/**
	 * Guards unregisterStatusReceiver so the receiver is unregistered and TestActivity closed once
	 * per registration.
	 */
	private boolean receiverRegistered = false;
	private BroadcastReceiver statusReceiver = new MonitorStatusReceiver(this);

	// reports the bound device as not found when no bluetooth device was picked up
	static void reportDeviceNotFound(BaseMonitorActivity activity) {
		// Device type 0 is the bluetooth path in startMonitor and connectBoundDevice, so a
		// built-in monitor is never reported as not found.
		if (activity.boundDevice.getDeviceType() == 0 && activity.btDevice == null) {
			activity.connecting = false;
			activity.showDeviceNotFound(activity.boundDevice);
		}
	}

	/**
	 * Needs dataParser, which is set only once a bound device was loaded. The subclass hears of
	 * the error before the dialog; teardown then goes through the connect service if it is bound,
	 * and otherwise straight to resetConnection.
	 */
	static void handleDeviceError(BaseMonitorActivity activity, int errorCode) {
		String errorCodeDescription = activity.dataParser.getErrorCodeDescription(activity, errorCode);
		activity.onDataError(errorCode, errorCodeDescription);
		activity.showMonitorExceptionDialog(errorCodeDescription);
		if (activity.connectService != null) {
			activity.connectService.disconnect();
		} else {
			activity.resetConnection(activity.boundDevice);
		}
	}

	/**
	 * Static bridge that lets code outside the class reach the private resetConnection.
	 */
	static void resetConnectionOf(BaseMonitorActivity activity, MonitorDevice device) {
		activity.resetConnection(device);
	}

	static void markConnecting(BaseMonitorActivity activity) {
		activity.connecting = true;
		activity.onDeviceConnecting(activity.boundDevice);
	}

	/**
	 * Sets startOnResult to the value passed and returns it, so it decides whether the next result
	 * from the bind screen starts monitoring.
	 */
	static boolean setStartOnResult(BaseMonitorActivity activity, boolean value) {
		activity.startOnResult = value;
		return value;
	}

	/**
	 * Request code 1000 is the case onActivityResult handles, reloading the bound device when this
	 * screen returns.
	 */
	static void openDeviceBoundPage(BaseMonitorActivity activity) {
		Intent intent = new Intent(activity, DeviceBoundActivity.class);
		intent.putExtra("EXTRA_MONITOR_TYPE", activity.monitorModel.getMonitorType());
		activity.startActivityForResult(intent, 1000);
	}

	/**
	 * Instance wrappers over the static helpers above, with the same effects.
	 */
	final void onSearchStarted() {
		markConnecting(this);
	}

	final void onSearchFailed() {
		reportDeviceNotFound(this);
	}

	final void onDeviceStatusChanged(int errorCode) {
		handleDeviceError(this, errorCode);
	}

	/** Whether the result of the bind screen opened next starts monitoring. */
	final void ensureDiscoverable(boolean startOnResult) {
		setStartOnResult(this, startOnResult);
	}

	/** Opens the bind screen, which searches for the devices to bind. */
	final void searchBTDevice() {
		openDeviceBoundPage(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		monitorDao = getDataDao();
		deviceDao = new MonitorDeviceDao(this);
		monitorModel = getMoinotrModel();

		// Fails fast here, since the code after this dereferences monitorModel without further
		// checks.
		if (monitorDao == null || monitorModel == null) {
			throw new NullPointerException();
		}

		setContentView(getContentViewId());
		// Must follow the assignments of deviceDao and monitorModel, which loadBoundDevice uses.
		loadBoundDevice();

		// titleBarView is inherited; its right view shows the device-bound label and hands clicks
		// to StartMonitorClickListener.
		if (titleBarView != null) {
			View rightView = getLayoutInflater().inflate(R.layout.activity_consult_titlebar_right_view,
					null);
			TextView textView = (TextView) rightView.findViewById(R.id.tv_consult_right);
			textView.setText(R.string.device_bound);
			titleBarView.setRightView(rightView);
			titleBarView.setOnRightViewClickListener(new StartMonitorClickListener(this));
		}
	}
	
	private void loadBoundDevice() {
		// The bound device is looked up by the ordinal of the monitor type; no match leaves
		// boundDevice null.
		boundDevice = deviceDao.queryByMonitorType(monitorModel.getMonitorType().ordinal());
		if (boundDevice != null) {
			dataParser = getDataParser(boundDevice);
		}
	}

	@Override
	public void onResume() {
		if (isUserLogin()) {
			if (uploadTask == null) {
				// start() must come before getLooper(), since a HandlerThread has no looper until
				// it runs; the handler must exist before uploadLocalHistoryData posts to it.
				uploadTask = createUploadDataTask();
				uploadTask.start();
				uploadHandler = new Handler(uploadTask.getLooper(), uploadTask);
				downloadHistoryData(); // 下载历史数据和本地保存的数据合并显示
				uploadLocalHistoryData();
			}

			if (firstResume) { // 开始监测
				startMonitor();
			}
		}
		firstResume = false;
		super.onResume();
	}
	
	/**
	 * Subclasses may return their own UploadDataTask; its constructor clones monitorModel, so it
	 * must be called after onCreate.
	 */
	public UploadDataTask createUploadDataTask() {
		return new UploadDataTask();
	}

	public void downloadHistoryData() {
		if (isUserLogin() && monitorModel != null) {
			// The reply comes back to this activity's onSuccess or onFailure as
			// DOWNLOAD_MONITOR_DATA.
			monitorModel.setHttpListener(this);
			monitorModel.download(0);
		}
	}

	/**
	 * A bluetooth-type device first needs adapter support, and isBluetoothSupported shows the
	 * toast when it is missing; other devices connect at once. With no bound device, a dialog
	 * offers the bind screen.
	 */
	public final void startMonitor() {
		if (boundDevice != null) {
			if (boundDevice.getDeviceType() == 0) {
				if (isBluetoothSupported()) {
					connectBoundDevice();
				}
			} else {
				connectBoundDevice();
			}
		} else {
			new HealthAlertDialog.Builder(this).setTitle(R.string.device_bound)
					.setMessage(R.string.need_bound_device_tip)
					.setPositiveButton(R.string.btn_goto_bound, new GotoBoundDialogListener(this))
					.setNegativeButton(R.string.btn_not_bound, null).create().show();
		}
	}
	
	public void connectBoundDevice() {
		if (isUserLogin()) {
			if (boundDevice.getDeviceType() == 0) {
				String monitorDeviceName = boundDevice != null ? boundDevice.getName() : null;
				String deviceFeature = monitorModel.getMonitorDeviceFeature(monitorDeviceName);
				// Bluetooth goes through three stages: a known btDevice connects now; an unbound
				// search service is bound first; a bound search service searches by feature,
				// address and type, reporting to monitorHandler.
				if (btDevice != null) {
					connectDeviceService();
				} else if (searchService == null) {
					Intent intent = new Intent(this, BTSearchService.class);
					bindService(intent, searchConnection, Context.BIND_AUTO_CREATE);
				} else {
					searchService.startSearch(this, deviceFeature, boundDevice.getAddress(),
							monitorModel.getMonitorType(), monitorHandler);
				}
			} else if (Build.MODEL.equals(boundDevice.getName())) { // monitor built into this device model
				IntentFilter intentFilter = new IntentFilter("com.syvovio.blsswitch");
				// The flag makes resetConnection and onDestroy undo this registration through
				// unregisterStatusReceiver.
				registerReceiver(statusReceiver, intentFilter);
				receiverRegistered = true;

				// Four messages are queued to monitorHandler in fixed order before TestActivity is
				// initialised and the first status is read.
				monitorHandler.sendMessage(monitorHandler.obtainMessage(102));
				monitorHandler.sendMessage(monitorHandler.obtainMessage(103));
				monitorHandler.sendMessage(monitorHandler.obtainMessage(1000));
				monitorHandler.sendMessage(monitorHandler.obtainMessage(1002));

				// _init must run before the _get_status call in handleMonitorStatus.
				TestActivity._init();
				handleMonitorStatus();
			}
		} else {
			openLoginActivity(true);
		}
	}

	/** Reads the status of the built-in monitor and dispatches it. */
	final void handleMonitorStatus() {
		// Byte 0 holds the device type, byte 1 the state, bytes 4 to 7 a strip code, and bytes 5
		// to 7 the result digits.
		byte[] status = new byte[8];
		TestActivity._get_status(status);
		new StringBuilder("onLocalMonitorStatusChanged: ").append(Arrays.toString(status))
				.append(", byte1=").append(CommonUtils.bytes2HexString(status));
		byte type = status[0];
		switch (status[1]) {
		case -95:
		case -79:
			// strip inserted: show its code
			if (isMatchingType(status[0])) {
				char[] code = new char[4];
				// Each of bytes 4 to 7 becomes one char of the code shown in the tip.
				for (int i = 0; i < 4; i++) {
					code[i] = (char) status[i + 4];
				}
				String tip = new String(code);
				// A type that passed isMatchingType is 1, 2 or 4, so one of these branches always
				// formats the tip.
				if (status[0] == 1) {
					tip = getString(R.string.glu_cipher_insert, tip);
				} else if (status[0] == 2) {
					tip = getString(R.string.chol_cipher_insert, tip);
				} else if (status[0] == 4) {
					tip = getString(R.string.tg_cipher_insert, tip);
				}
				showToast(tip);
			}
			break;
		case 0:
		case 9:
		case 25:
		case 41:
		case 48:
		case 57:
			// error states are passed on as data errors
			monitorHandler.sendMessage(monitorHandler.obtainMessage(1006, status[1], status[1]));
			break;
		case 17:
			// State 17 only checks the type, so a mismatch reports error 255 and a match does
			// nothing more.
			isMatchingType(status[0]);
			break;
		case 49:
			// test result as three ASCII digits
			if (isMatchingType(status[0])) {
				// Each byte minus 48 gives one digit; for example bytes 49, 50, 53 give 1*100 +
				// 2*10 + 5 = 125.
				double testResult = (status[5] - 48) * 100 + (status[6] - 48) * 10 + (status[7] - 48) * 1;
				BaseMonitorData monitorData = null;
				// The cast must agree with the status type byte: 1 expects a BleGluParser, 2
				// a CholParser and 4 a StubGluParser; any other parser here throws
				// ClassCastException.
				if (type == 1) {
					BleGluParser parser = (BleGluParser) dataParser;
					monitorData = parser.parseDataOfSyvovio(testResult);
				} else if (type == 2) {
					CholParser parser = (CholParser) dataParser;
					monitorData = parser.parseDataOfSyvovio(testResult);
				} else if (type == 4) {
					StubGluParser parser = (StubGluParser) dataParser;
					monitorData = parser.parseDataOfSyvovio(testResult);
				}
				if (monitorData != null) {
					monitorHandler.sendMessage(monitorHandler.obtainMessage(1004, monitorData));
					break;
				}
				// A parser returning null is reported with state 57, the same code the error
				// branch above forwards.
				monitorHandler.sendMessage(monitorHandler.obtainMessage(1006, 57, 57));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * GLU pairs with type 1, CHOL with 2 and TG with 4; any other pair posts 1006 with 255 and
	 * returns false.
	 */
	private boolean isMatchingType(byte devType) {
		boolean matched = false;
		if ((monitorModel.getMonitorType() == MonitorType.GLU && devType == 1)
				|| (monitorModel.getMonitorType() == MonitorType.CHOL && devType == 2) ||
				(monitorModel.getMonitorType() == MonitorType.TG && devType == 4)) {
			matched = true;
		}
		if (!matched) {
			monitorHandler.sendMessage(monitorHandler.obtainMessage(1006, 255, 255));
		}

		return matched;
	}

	final void connectDeviceService() {
		// Only bluetooth-type devices act here: the first call binds the connect service, and a
		// later call connects btDevice with its parser, reporting to monitorHandler.
		if (boundDevice.getDeviceType() == 0) {
			if (connectService == null) {
				Intent intent = new Intent(this, BTConnectService.class);
				bindService(intent, connectConnection, Context.BIND_AUTO_CREATE);
			} else {
				String monitorDeviceName = boundDevice != null ? boundDevice.getName() : null;
				String deviceFeature = monitorModel.getMonitorDeviceFeature(monitorDeviceName);
				connectService.connect(this, btDevice, deviceFeature, dataParser, monitorHandler);
			}
		}
	}

	/**
	 * Empty hooks for subclasses, called from markConnecting, resetConnection, showDeviceNotFound
	 * and handleDeviceError.
	 */
	public void onDeviceConnecting(MonitorDevice device) {

	}

	public void onDeviceConnected(MonitorDevice device) {

	}

	private void resetConnection(MonitorDevice device) {
		// Clears the connection state and undoes the built-in monitor's receiver, closing
		// TestActivity, before telling the subclass.
		connection = null;
		connecting = false;
		unregisterStatusReceiver();
		onDeviceDisconnected(boundDevice);
	}

	public void onDeviceDisconnected(MonitorDevice device) {

	}

	final void showDeviceNotFound(MonitorDevice device) {
		onDeviceDisconnected(device);
		// Showing a dialog on a finishing activity can fail, so it is skipped then; the disconnect
		// hook still runs.
		if (!isFinishing()) {
			new HealthAlertDialog.Builder(this).setMessage(R.string.bound_device_no_found)
					.setPositiveButton(R.string.str_sure, null).create().show();
		}
	}

	public void onDataError(int reason, String detail) {

	}
	
	public final void showMonitorExceptionDialog(String tip) {
		View view = getLayoutInflater().inflate(R.layout.monitor_exception_dialog, null);
		TextView detail = (TextView) view.findViewById(R.id.prompt);
		detail.setText(tip);
		if (!isFinishing()) {
			new HealthAlertDialog.Builder(this).setContentView(view)
					.setPositiveButton(R.string.str_sure, null).create().show();
		}
	}

	/**
	 * A failed insert is printed and swallowed; the upload task calls this for new readings that
	 * failed to upload, so uploadLocalHistoryData can send them again later.
	 */
	public final void saveDataToSQL(T data) {
		new StringBuilder("save data to sql: ").append(data);

		if (monitorDao != null) {
			try {
				monitorDao.add(data);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void uploadLocalHistoryData() {
		if (isUserLogin() && monitorDao != null) {
			List<T> historyDatas = getLocalHistoryData();
			// Needs uploadHandler, which onResume creates before calling this; the whole list goes
			// as one 1001 message.
			if (historyDatas != null && historyDatas.size() > 0) {
				uploadHandler.sendMessage(uploadHandler.obtainMessage(1001, historyDatas));
			}
		}
	}

	/**
	 * Returns null when the DAO is missing or the query throws, otherwise the current user's rows,
	 * which may be an empty list.
	 */
	public final List<T> getLocalHistoryData() {
		List<T> datas = null;
		if (monitorDao != null) {
			try {
				datas = monitorDao.queryByUserId(Cache.getInstance().getUserId());
			} catch (SQLException e) {
				new StringBuilder("Fail to get history data: ").append(e.getMessage());
			}
		}
		new StringBuilder("Get history data: size=").append(datas != null ? datas.size() : 0);
		return datas;
	}

	public final void uploadMonitorData(T data) {
		if (isUserLogin()) {
			new StringBuilder("Upload monitor data to server: ").append(data);
			// Sent as 1002, so the task puts this reading at the front of its pending list.
			uploadHandler.sendMessage(uploadHandler.obtainMessage(1002, data));
		}
	}

	/**
	 * 处理数据
	 * 
	 * @param resultAnalysis
	 */
	public abstract void updateAnalysisResult(String resultAnalysis);

	public abstract BaseMonitorDao<T> getDataDao();

	public abstract BaseMonitorModel<T> getMoinotrModel();

	/**
	 * Called for each newly loaded bound device; handleMonitorStatus casts the result by the
	 * status type byte.
	 */
	public abstract DataParser getDataParser(MonitorDevice device);

	public abstract void onDataAvailable(T data);

	/**
	 * The first list is server data plus local unsent data, the second server data only; it is
	 * called only when the server returned at least one item.
	 */
	public abstract void onHistoryDataDownloaded(List<T> allHistoryDatas, List<T> serverHistoryDatas);

	public abstract int getContentViewId();

	/**
	 * Uploads run on their own looper with a cloned model whose HTTP listener is this task, so
	 * upload replies reach these callbacks rather than the activity's. pendingData holds readings
	 * in flight, and a requested quit waits until they are all answered.
	 */
	protected class UploadDataTask extends HandlerThread implements HttpResultListener, Handler.Callback {

		protected BaseMonitorModel<T> monitorModel;
		/**
		 * A Vector, because it is changed on the task thread in handleMessage and read by
		 * setTaskNeedQuit from onDestroy.
		 */
		protected List<T> pendingData = new Vector<T>();
		protected boolean quitRequested = false;

		public UploadDataTask() {
			super("UploadDataTask");
			// With no outer model, the task's model stays null and handleMessage drops every
			// message.
			if (BaseMonitorActivity.this.monitorModel != null) {
				try {
					monitorModel = BaseMonitorActivity.this.monitorModel.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				monitorModel.setHttpListener(this);
			}
		}

		@Override
		public void onSuccess(RequestType requestType, int status, String content,
				HttpClientWrapper httpClient) {
			// A reply that does not count as success falls through to onFailure, which handles
			// pending state the same way.
			if (isRequestSuccess(status, content)) {
				@SuppressWarnings("unchecked")
				T requestData = (T) httpClient.getRequestData();
				new StringBuilder("Data upload success: ").append(requestData);
				monitorModel.removeRequest(RequestType.UPLOAD_MONITOR_DATA);
				pendingData.remove(requestData);

				String resultTitle = JsonUtils.parseStringValue(content, "data");
				String resultAnalysis = JsonUtils.parseStringValue(resultTitle, "resultAnalysis");
				
				// Positive-id readings are deleted from the local table after they upload; the
				// others show the analysis text, or a default message when it is empty.
				if (requestData.getId() > 0) {
					try {
						monitorDao.delete(requestData);
					} catch (SQLException e) {
						new StringBuilder("Data delete failed: ").append(requestData)
								.append(", ERROR=").append(e.getMessage());
					}
				} else {
					showToast(TextUtils.isEmpty(resultAnalysis) ? getString(R.string.upload_data_success)
							: resultAnalysis);
				}
				
				Message msg = new Message();
				msg.what = 10001;
				msg.obj = resultAnalysis;
				resultHandler.sendMessage(msg);
				int score = JsonUtils.parseIntValue(content, "score");
				// A positive score in the reply shows the score dialog.
				if (score > 0) {
					ScoreFragmentDialog.show(BaseMonitorActivity.this, score);
				}

				// A quit asked for during onDestroy happens after each finished reply.
				if (quitRequested) {
					quitTask();
				}
			} else {
				onFailure(requestType, status, content, httpClient, null);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFailure(RequestType requestType, int status, String content,
				HttpClientWrapper httpClient, Throwable error) {
			T monitorData = (T) httpClient.getRequestData();
			pendingData.remove(monitorData);
			
			monitorModel.removeRequest(RequestType.UPLOAD_MONITOR_DATA);

			new StringBuilder("Data upload failed: ").append(monitorData)
					.append(", ").append(content);

			// Only new readings (id 0 or below) are saved and toasted; rows already in the table
			// stay there for the next retry.
			if (monitorData.getId() <= 0) {
				showToast(getString(R.string.upload_data_failed));
				saveDataToSQL(monitorData);
			}

			if (quitRequested) {
				quitTask();
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (monitorModel != null) {
				switch (msg.what) {
				case 1001: {
					@SuppressWarnings("unchecked")
					List<T> monitorDatas = (List<T>) msg.obj;
					pendingData.addAll(monitorDatas);
					for (T monitorData : monitorDatas) {
						monitorModel.upload(monitorData);
					}
					break;
				}
				case 1002: {
					@SuppressWarnings("unchecked")
					T monitorData = (T) msg.obj;
					pendingData.add(0, monitorData);
					monitorModel.upload(monitorData);
					break;
				}
				}
			}
			return true;
		}

		public void setTaskNeedQuit(boolean needQuit) {
			quitRequested = needQuit;
			// With nothing pending the thread quits now; otherwise the next finished reply quits
			// it.
			if (pendingData.isEmpty()) {
				quitTask();
			}
		}

		public boolean quitTask() {
			// From API 18, quitSafely lets messages already due run first; quit on older versions
			// drops them.
			return Build.VERSION.SDK_INT >= 18 ? quitSafely() : quit();
		}

	}

	private Handler resultHandler = new AnalysisResultHandler(this);

	private ServiceConnection searchConnection = new BTSearchServiceConnection(this);
	private ServiceConnection connectConnection = new BTConnectServiceConnection(this);

	@Override
	public void onDestroy() {
		if (searching) {
			// These teardowns depend on the flags, because the services may never have been bound.
			searchService.stopSearch();
			unbindService(searchConnection);
			searchService.stopSelf();
		}

		if (connected) {
			connectService.disconnect();
			unbindService(connectConnection);
			connectService.stopSelf();
		}

		if (uploadTask != null) {
			// The task quits once its pending uploads drain; dropping the reference keeps a later
			// resume from reusing it.
			uploadTask.setTaskNeedQuit(true);
			uploadTask = null;
		}
		unregisterStatusReceiver();
		super.onDestroy();
	}
	
	private void unregisterStatusReceiver() {
		if (receiverRegistered) {
			// The flag is cleared first so a repeated call does nothing.
			receiverRegistered = false;
			unregisterReceiver(statusReceiver);
			TestActivity._close();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(RequestType requestType, int status, String content,
			HttpClientWrapper httpClient) {
		super.onSuccess(requestType, status, content, httpClient);
		// The request is removed from the model before the status check, so a failed reply is also
		// cleared.
		monitorModel.removeRequest(requestType);
		if (isRequestSuccess(status, content)) {
			switch (requestType) {
			case DOWNLOAD_MONITOR_DATA: {
				List<T> serverHistoryDatas = new ArrayList<T>();
				// For example, 3 server items and 2 local ones give lists of 5 and 3; with no
				// server items the callback is skipped even when local data exists.
				List<T> serverDatas = JsonUtils.parseDataArrayValue(content, monitorModel.getDataClass());
				if (serverDatas != null) {
					serverHistoryDatas.addAll(serverDatas);
				}
				List<T> localHistoryDatas = getLocalHistoryData();
				if (localHistoryDatas != null) {
					serverHistoryDatas.addAll(localHistoryDatas);
				}

				if (serverDatas != null && serverDatas.size() > 0) {
					onHistoryDataDownloaded(serverHistoryDatas, serverDatas);
				}
				break;
			}
			}
		} else {
			onFailure(requestType, status, content, httpClient, null);
		}
	}

	@Override
	public void onFailure(RequestType requestType, int status, String content,
			HttpClientWrapper httpClient, Throwable error) {
		super.onFailure(requestType, status, content, httpClient, error);
		monitorModel.removeRequest(requestType);

		// Only a failed download shows a toast here.
		switch (requestType) {
		case DOWNLOAD_MONITOR_DATA:
			showToast(getString(R.string.download_history_failed));
			break;
		}
	}
	
	final boolean isBluetoothSupported() {
		boolean supported = false;
		String monitorDeviceName = boundDevice != null ? boundDevice.getName() : null;
		String deviceFeature = monitorModel.getMonitorDeviceFeature(monitorDeviceName);
		// A feature equal to FEATURE_BLUETOOTH needs classic bluetooth; any other feature, null
		// included, needs BLE. A failed check shows a toast and returns false.
		if (PackageManager.FEATURE_BLUETOOTH.equals(deviceFeature)) {
			if (!CommonUtils.isSupportBT(this)) {
				showToast(R.string.bt_not_support);
			} else {
				supported = true;
			}
		} else {
			if (!CommonUtils.isSupportBLE(this)) {
				showToast(R.string.ble_not_support);
			} else {
				supported = true;
			}
		}

		return supported;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000: {
			// The device is reloaded even when the screen was cancelled; startOnResult is reset to
			// true afterwards, so a false value applies to one result only.
			loadBoundDevice();
			if (resultCode == RESULT_OK && startOnResult) {
				startMonitor();
			}
			startOnResult = true;
			break;
		}
		}
	}
	
	public void removeFirstData(List<? extends BaseMonitorData> datas) {
		// With 7 or more items it removes the one with the smallest detect time; only a strictly
		// smaller time replaces the choice, so for times 5, 3, 9, 3 the first 3 goes. Lists of 6
		// or fewer are left as they are.
		if (datas != null && datas.size() >= 7) {
			BaseMonitorData removeData = null;
			for (BaseMonitorData data : datas) {
				if (removeData == null) {
					removeData = data;
				} else {
					if (removeData.getDetectTime() > data.getDetectTime()) {
						removeData = data;
					}
				}
			}
			datas.remove(removeData);
		}
	}
}
