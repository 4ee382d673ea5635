/*
 * Shows blood-sugar readings taken from a Bluetooth LE meter, charts them in three groups (fasting
 * "00", before meal "01", after meal "02") and stores each new value on the server or, when
 * offline, in a local database. onCreateView captures the activity and then runs initViews, which
 * binds the widgets, shows cached advice, requests fresh advice and draws the three charts.
 * checkBluetoothAndScan confirms BLE support and an enabled adapter, creates the scan callback and
 * GATT receiver once (each is given this fragment) and starts scanning. postValue moves a value to
 * the UI thread, and onValueReceived colours the circle, adds a chart point and uploads or saves
 * the reading. The charts read the shared AppState.chartData list, so the matching list is
 * assigned just before each chart is created.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodPressure_Suggest_Activity;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodSuager_PicList_Activity;
import com.pelletia.smarthome.monitoring.PO.BloodSugarVO;
import com.pelletia.smarthome.monitoring.PO.Monitor_RelationParam;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.monitoring.View.AChartView_BS;
import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;
import com.pelletia.smarthome.monitoring.bluetooth.GattUuidNames;
import com.pelletia.smarthome.monitoring.db.BloodFatRecord;
import com.pelletia.smarthome.monitoring.db.Operate_DB;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseFragment;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 血糖界面
 * 
 */
@SuppressLint("NewApi")
public class Monitoring_BloodSugar_Fragment extends BaseFragment implements
		View.OnClickListener {
	TextView connectionStatus;
	RelativeLayout sugarCircle;
	TextView recordLink;
	TextView unitView;
	/**
	 * shortAdvice and fullAdvice always hold the same text; only their visibility differs, and
	 * toggleExpand compares their line counts.
	 */
	TextView shortAdvice; // 未展开时的健康建议
	TextView fullAdvice; // 展开后的健康建议

	private LinearLayout closeLayout;
	TextView tipText;
	private FrameLayout adviceContainer; // 健康建议容器
	private ImageView suggestIconTop;
	private ImageView suggestIconBottom;
	private FrameLayout fastingContainer; // 空腹血糖容器
	private FrameLayout mealBeforeContainer; // 餐前血糖容器
	private FrameLayout mealAfterContainer; // 餐后血糖容器
	/**
	 * Reset to false every time initAdviceLayout registers a new pre-draw listener on the advice
	 * container.
	 */
	boolean layoutPending = false;

	/**
	 * 0 means the short advice is shown and 1 means the full advice is shown; onClick flips
	 * between the two.
	 */
	private int expandState = 0; // 展开/收起健康建议状态

	private LinearLayout expandLayout;
	private ImageView expandIcon;
	private TextView expandText;
	/**
	 * Each of the three lists holds at most 7 points; addDataPoint ignores readings once a list is
	 * full.
	 */
	List<XYData> fastingData; // 空腹血糖原始数据
	List<XYData> mealBeforeData; // 餐前血糖原始数据
	List<XYData> mealAfterData; // 餐后血糖原始数据
	LayoutInflater layoutInflater;
	private Intent intent;
	/**
	 * Passed unchanged as the "flag" extra when the record list screen is opened.
	 */
	boolean flagExtra = false;

	private LinearLayout fastingButton; // 空腹按钮
	/**
	 * Selecting fasting or before meal sets pendingType and clears currentType; addDataPoint
	 * stores chart points only when currentType is "00", "01" or "02".
	 */
	LinearLayout mealBeforeButton; // 餐前按钮

	// BLE objects

	BluetoothAdapter bluetoothAdapter;
	BluetoothLeService bluetoothService;
	BluetoothGattCharacteristic notifyCharacteristic;
	BroadcastReceiver gattUpdateReceiver;
	BluetoothAdapter.LeScanCallback leScanCallback;
	/**
	 * True while serviceConnection is bound; onRescanClick and onDestroy unbind only when this is
	 * set, then reset it.
	 */
	public boolean bound = false;
	public boolean bleAvailable = false;
	/**
	 * onDestroy unregisters gattUpdateReceiver only when this is true.
	 */
	public boolean receiverRegistered = false;
	/**
	 * Last value that was stored; a repeated identical reading is shown again but not charted,
	 * uploaded or saved a second time.
	 */
	private String lastReading = "";
	/**
	 * Becomes false once BLE or an adapter is found missing, and nothing sets it back, so later
	 * scan attempts skip all Bluetooth setup.
	 */
	private boolean bluetoothSupported = true;
	/**
	 * Ensures the scan callback and GATT receiver are created only on the first successful support
	 * check.
	 */
	private boolean needsSetup = true;
	private boolean macExists = false;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Request code that ties the enable-Bluetooth prompt to its result in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	private List<BloodFatRecord> records;
	/**
	 * One inner list per discovered GATT service, in discovery order; parseGattServices replaces
	 * the whole list on each call.
	 */
	ArrayList<ArrayList<BluetoothGattCharacteristic>> gattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
	/**
	 * Map keys for the readable name and the UUID string of each service or characteristic.
	 */
	private final String KEY_NAME = "NAME";
	private final String KEY_UUID = "UUID";

	private View rootView;

	private TextView valueView; // 血糖值
	String deviceName;
	String macAddress;
	/**
	 * Guards checkBluetoothAndScan against re-entry: it is cleared at the start and set again only
	 * when the adapter is already on or the enable prompt returns.
	 */
	private boolean canScan = true;

	private String errorText = "";
	private SharedPreferences prefs;
	RelativeLayout manualLayout;
	/**
	 * Measurement type chosen by the fasting or before-meal button, held separately from
	 * currentType, which addDataPoint and the upload use.
	 */
	String pendingType;
	String adviceText;
	private BloodSugarVO sugarVo;
	NiftyDialogBuilder dialogBuilder;
	AlertDialog.Builder alertBuilder;
	String typeFilter = "";
	/**
	 * Static, so its value is shared by every instance of this fragment.
	 */
	public static String lastValue = "";
	public static String lastText = "";
	String currentType = "";
	/**
	 * Ordered steps: the views are looked up first, so the advice and chart calls at the end find
	 * their containers; rootView and activity must already be set by onCreateView.
	 */
	SoapSerializationEnvelope envelope;
	Activity activity;
	String lastMessage;

	public Monitoring_BloodSugar_Fragment() {
	}

	@SuppressLint({ "InflateParams", "WrongConstant" })
	private void initViews() {

		closeLayout = (LinearLayout) rootView
				.findViewById(R.id.monitor_bs_closeLayout);
		closeLayout.setOnClickListener(this);

		fastingData = new ArrayList<XYData>();
		mealBeforeData = new ArrayList<XYData>();
		mealAfterData = new ArrayList<XYData>();

		layoutInflater = LayoutInflater.from(activity);
		alertBuilder = new AlertDialog.Builder(activity);

		tipText = (TextView) rootView.findViewById(R.id.monitor_bs_text);
		shortAdvice = (TextView) rootView
				.findViewById(R.id.monitor_bs_shortAdvice);
		fullAdvice = (TextView) rootView
				.findViewById(R.id.monitor_bs_longAdvice);
		// 未获取建议时的提示语
		shortAdvice.setText(2131296950);
		fullAdvice.setText(2131296950);

		expandLayout = (LinearLayout) rootView
				.findViewById(R.id.monitor_bs_expandLayout);
		expandLayout.setOnClickListener(this);

		expandIcon = (ImageView) rootView
				.findViewById(R.id.monitor_bs_expandIcon);
		expandText = (TextView) rootView
				.findViewById(R.id.monitor_bs_expandText);

		adviceContainer = (FrameLayout) rootView
				.findViewById(R.id.monitor_bs_suggestContainer);

		fastingButton = (LinearLayout) rootView
				.findViewById(R.id.monitor_bs_fastingBtn);
		fastingButton.setOnClickListener(this);

		manualLayout = (RelativeLayout) rootView
				.findViewById(R.id.monitor_bs_manualLayout);
		connectionStatus = (TextView) rootView
				.findViewById(R.id.monitor_bs_bsHolderText);
		mealBeforeButton = (LinearLayout) rootView
				.findViewById(R.id.monitor_bs_mealBeforeBtn);
		mealBeforeButton.setOnClickListener(this);
		mealBeforeButton.setEnabled(true);
		sugarCircle = (RelativeLayout) rootView
				.findViewById(R.id.monitor_bs_layout);
		suggestIconTop = (ImageView) rootView
				.findViewById(R.id.monitor_bs_suggestBtn);
		// 点击查看血糖图表中健康建议按钮
		suggestIconTop.setOnClickListener(this);
		suggestIconBottom = (ImageView) rootView
				.findViewById(R.id.monitor_bs_suggestBtn2);
		// 点击查看血糖图表中健康建议按钮
		suggestIconBottom.setOnClickListener(this);
		unitView = (TextView) rootView.findViewById(R.id.monitor_bs_unitText);
		recordLink = (TextView) rootView.findViewById(R.id.monitor_bs_seeRecord);
		// 查看血糖记录列表按钮
		recordLink.setOnClickListener(this);
		valueView = (TextView) rootView
				.findViewById(R.id.monitor_bs_sugarHolder);
		valueView.setText("0.0");
		fastingContainer = (FrameLayout) rootView
				.findViewById(R.id.monitor_fastingLayout);
		mealBeforeContainer = (FrameLayout) rootView
				.findViewById(R.id.monitor_mealBeforeLayout);
		mealAfterContainer = (FrameLayout) rootView
				.findViewById(R.id.monitor_mealAfterLayout);

		progressDialog = new Myprogress(activity)
				.createProgressDialog(Monitor_RelationParam.isLoading);

		// One value object reused by every uploadRecord call; its fields are overwritten each time
		// before serialising.
		sugarVo = new BloodSugarVO();

		prefs = getActivity().getSharedPreferences("HealthAdvice",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		initAdviceLayout();
		// Advice is only read and requested for a logged-in user; a null or empty id skips both.
		if (AppState.currentUser.getId() != null
				&& !""
						.equals(AppState.currentUser
								.getId())) {
			// 显示SharedPreferences中保存的血糖健康建议
			adviceText = prefs.getString(AppState.currentUser
					.getId() + "suger_Health_Advice", "");
			if (adviceText != null && !"".equals(adviceText)) {
				// Shows the cached text at once, before the background request started below
				// returns.
				showAdvice(adviceText);
			}
			// 请求后台，刷新最新健康建议
			new AdviceLoadTask(this).execute(AppState.currentUser
					.getId(), "00");
		}
		// 测量过
		if (AppState.measured) {
			manualLayout.setVisibility(View.GONE);
			sugarCircle.setVisibility(View.VISIBLE);
		}
		refreshCharts();
	}

	/**
	 * 初始化健康建议布局
	 */
	private void initAdviceLayout() {
		// Adds a new pre-draw listener each time it is called, so advice laid out again after a
		// text change gets measured again.
		adviceContainer.getViewTreeObserver().addOnPreDrawListener(
				new AdvicePreDrawListener(this));
		layoutPending = false;
	}

	/**
	 * 刷新所有血糖图表
	 */
	final void refreshCharts() {
		// Clears all three containers first, so repeated calls replace the charts instead of
		// stacking them.
		fastingContainer.removeAllViews();
		mealBeforeContainer.removeAllViews();
		mealAfterContainer.removeAllViews();
		// Each list is placed in AppState.chartData immediately before its chart is constructed;
		// when the method returns, AppState.chartData refers to mealAfterData.
		AppState.chartData = fastingData;
		AChartView_BS fastingChart = new AChartView_BS(activity);
		TextView fastingTitle = (TextView) fastingChart
				.findViewById(R.id.monitor_BaseChar);
		fastingTitle.setText("空腹血糖记录(单位:mmol/L)");
		AppState.chartData = mealBeforeData;
		AChartView_BS mealBeforeChart = new AChartView_BS(activity);
		TextView mealBeforeTitle = (TextView) mealBeforeChart
				.findViewById(R.id.monitor_BaseChar);
		mealBeforeTitle.setText("餐前血糖记录(单位:mmol/L)");

		AppState.chartData = mealAfterData;
		AChartView_BS mealAfterChart = new AChartView_BS(activity);
		TextView mealAfterTitle = (TextView) mealAfterChart
				.findViewById(R.id.monitor_BaseChar);
		mealAfterTitle.setText("餐后血糖记录(单位:mmol/L)");
		// The layout params fill the parent container in both directions.
		fastingContainer.addView(fastingChart, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mealBeforeContainer.addView(mealBeforeChart, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mealAfterContainer.addView(mealAfterChart, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 刷新空腹血糖图表
	 */
	private void refreshFastingChart() {
		// Same steps as refreshCharts but for one container, so a new point redraws only its own
		// chart; the same pattern repeats for the before-meal and after-meal charts below.
		AppState.chartData = fastingData;
		fastingContainer.removeAllViews();
		AChartView_BS chartView = new AChartView_BS(activity);
		TextView chartTitle = (TextView) chartView
				.findViewById(R.id.monitor_BaseChar);
		chartTitle.setText("空腹血糖记录(单位:mmol/L)");
		fastingContainer.addView(chartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 刷新餐前血糖图表
	 */
	private void refreshMealBeforeChart() {
		AppState.chartData = mealBeforeData;
		mealBeforeContainer.removeAllViews();
		AChartView_BS chartView = new AChartView_BS(activity);
		TextView chartTitle = (TextView) chartView
				.findViewById(R.id.monitor_BaseChar);
		chartTitle.setText("餐前血糖记录(单位:mmol/L)");

		mealBeforeContainer.addView(chartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 刷新餐后血糖图表
	 */
	private void refreshMealAfterChart() {
		AppState.chartData = mealAfterData;
		mealAfterContainer.removeAllViews();
		AChartView_BS chartView = new AChartView_BS(activity);
		TextView chartTitle = (TextView) chartView
				.findViewById(R.id.monitor_BaseChar);
		chartTitle.setText("餐后血糖记录(单位:mmol/L)");

		mealAfterContainer.addView(chartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 根据行数决定是否显示展开按钮，并显示简略建议
	 */
	final void toggleExpand(TextView shortTextView, TextView fullTextView) {
		int shortHeight = shortTextView.getLineCount();
		int fullHeight = fullTextView.getLineCount();
		if (fullHeight > shortHeight) {
			expandLayout.setVisibility(View.VISIBLE);
		} else {
			expandLayout.setVisibility(View.GONE);
		}
		shortTextView.setVisibility(View.VISIBLE);
		fullTextView.setVisibility(View.GONE);
	}

	/**
	 * 展示血糖建议
	 * 
	 * @param result
	 *            建议
	 */
	void showAdvice(String result) {
		shortAdvice.setText(result);
		fullAdvice.setText(result);
		// Re-registers the pre-draw listener so the new text is measured and the expand link is
		// re-evaluated.
		initAdviceLayout();
	}

	/**
	 * 保存数据到内存中
	 */
	@SuppressLint("SimpleDateFormat")
	private void addDataPoint() {
		XYData item = new XYData();
		// The point's value is read back from the displayed text, so valueView must already hold
		// the new reading; a non-numeric text makes parseFloat throw.
		item.setGetNum(Float.parseFloat(valueView.getText().toString()));
		// 去掉年份
		item.setXvalue(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
				new Date()).trim().substring(5, 10));
		// Any other currentType, including the empty string set by the type buttons, adds no
		// point.
		if (currentType.equals("00")) {
			// 每种类型最多保存7条数据
			if (fastingData.size() < 7) {
				fastingData.add(item);
				refreshFastingChart();
			}

		} else if (currentType.equals("01")) {
			if (mealBeforeData.size() < 7) {
				mealBeforeData.add(item);
				refreshMealBeforeChart();
			}
		} else if (currentType.equals("02")) {
			if (mealAfterData.size() < 7) {
				mealAfterData.add(item);
				refreshMealAfterChart();
			}
		}

	}

	/**
	 * 将数据保存到云端
	 * 
	 * @param bloodSuger
	 *            血糖值
	 * @param suger_Date
	 *            记录时间
	 * @param timeType
	 *            时间段类型
	 */
	private void uploadRecord(String bloodSuger, String suger_Date,
			String timeType) {

		// Upload flow: fill the shared value object, turn it into JSON, and hand the JSON plus the
		// record time to UploadSugarTask.
		Gson gson = new Gson();
		sugarVo.setUserId(AppState.currentUser.getId());
		sugarVo.setSugar(bloodSuger);
		sugarVo.setTime(suger_Date);
		// Fixed codes sent with every upload; the phone fields are always empty strings.
		sugarVo.setMonitorItem("02");
		sugarVo.setDeviceType("01");
		sugarVo.setPhoneFactory("");
		sugarVo.setPhoneVersion("");
		sugarVo.setPhoneType("");
		sugarVo.setType(timeType);
		// The JSON string is made before the task starts, so later changes to sugarVo by the next
		// call do not alter an upload already queued.
		String bsJson = gson.toJson(sugarVo);
		new UploadSugarTask(this, suger_Date).execute(bsJson);

	}

	/**
	 * 保存记录到本地
	 */
	private void saveRecordLocally(String type) {
		// Stores the trimmed displayed value with the current time and the given type under table
		// kind 1, the same kind loadRecords reads back for upload.
		new Operate_DB(activity).insertValueWithTimeAndType(1, valueView
						.getText().toString().trim(), getCurrentTime(), type);
		showToast("已保存在本地");
	}

	final void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示点击扫描血糖仪前确认对话框
	 * 
	 * @param message
	 *            对话框提示语
	 */
	@SuppressWarnings("deprecation")
	final void showConfirmDialog(String message) {

		// Builds a new dialog on every call; the custom view carries the message, and the confirm
		// button is handled by ConfirmDialogListener, which receives this fragment.
		dialogBuilder = new NiftyDialogBuilder(getActivity(), 2131361801);
		View dialogView = layoutInflater.inflate(2130903176, null);

		TextView content = (TextView) dialogView
				.findViewById(R.id.dialog_confirm_connect_tv);

		content.setText(message);
		dialogBuilder
				.withTitle(getString(2131296940))
				.withTitleColor(getResources().getColor(2131230754))
				.withMessage((CharSequence) null)
				.withMessageColor(getResources().getColor(2131230754))
				.withIcon(getResources().getDrawable(2130837803))

				.isCancelableOnTouchOutside(true).withDuration(300).withEffect(DialogEffect.Flipv).withButton1Text("确认")
				.setButton1Click(new ConfirmDialogListener(this)).setCustomView(dialogView, getActivity()).show();
	}

	/**
	 * 检查手机蓝牙是否打开，并扫描血糖仪
	 */
	final void checkBluetoothAndScan() {
		// Without a logged-in user no Bluetooth work happens and the login screen opens instead.
		if (AppState.currentUser.getId() != null
				&& !"".equals(AppState.currentUser.getId())) {
			if (canScan) {
				canScan = false;
				// No BLE hardware marks the device unsupported; the check below then skips the
				// adapter lookup.
				if (!activity.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) {
					showToast(getResources().getString(2131296973));
					bluetoothSupported = false;
				}
				if (bluetoothSupported) {
					BluetoothManager bluetoothManager = (BluetoothManager) activity
							.getSystemService(Context.BLUETOOTH_SERVICE);
					bluetoothAdapter = bluetoothManager.getAdapter();
					// A null adapter also marks the device unsupported; the toast is shown only
					// while the fragment has an activity.
					if (bluetoothAdapter == null && getActivity() != null) {
						showToast(getResources().getString(2131296981));

						bluetoothSupported = false;
					}
				}

				if (bluetoothSupported) {
					if (needsSetup) {
						createScanCallback();
						createReceiver();
						needsSetup = false;
					}
					// A disabled adapter opens the system enable prompt; canScan stays false until
					// onActivityResult resets it, so taps made meanwhile are ignored.
					if (!bluetoothAdapter.isEnabled()) {
						Intent enableBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent,
								REQUEST_ENABLE_BT);
					} else {
						// canScan is reset before scanning, so the user can start another scan
						// later.
						canScan = true;
						setScanning(true);
						// bleAvailable chooses between showing the reading circle and showing a
						// toast; this method never sets it.
						if (bleAvailable) {
							manualLayout.setVisibility(View.GONE);
							sugarCircle.setVisibility(View.VISIBLE);
						} else {
							showToast(getResources().getString(2131296942));

						}
					}
				}

			}
		} else {
			startActivity(new Intent(activity,
					PersonalCenter_Logining_Activity.class));
		}
	}

	@SuppressLint("NewApi")
	void parseGattServices(List<BluetoothGattService> gattServices) {
		// A null list leaves the earlier characteristic list as it was.
		if (gattServices == null)
			return;

		String uuid = null;
		String unknownServiceString = "Unknown service";
		String unknownCharaString = "Unknown characteristic";
		ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();
		ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData = new ArrayList<ArrayList<HashMap<String, String>>>();
		this.gattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

		for (BluetoothGattService gattService : gattServices) {
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			// Each service and each characteristic gets a map with its UUID and a readable name
			// from GattUuidNames.lookup, which is given a fallback label for unknown UUIDs.
			uuid = gattService.getUuid().toString();
			currentServiceData.put(KEY_NAME,
					GattUuidNames.lookup(uuid, unknownServiceString));
			currentServiceData.put(KEY_UUID, uuid);
			gattServiceData.add(currentServiceData);

			ArrayList<HashMap<String, String>> gattCharacteristicGroupData = new ArrayList<HashMap<String, String>>();
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();

			ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				charas.add(gattCharacteristic);
				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				uuid = gattCharacteristic.getUuid().toString();
				currentCharaData.put(KEY_NAME,
						GattUuidNames.lookup(uuid, unknownCharaString));
				currentCharaData.put(KEY_UUID, uuid);
				gattCharacteristicGroupData.add(currentCharaData);
			}
			// Index i of this list lines up with service i of the input list.
			this.gattCharacteristics.add(charas);
			gattCharacteristicData.add(gattCharacteristicGroupData);

		}

	}

	/**
	 * 启动蓝牙扫描设备
	 */
	@SuppressLint("NewApi")
	void setScanning(boolean start) {
		// Both paths use bluetoothAdapter and leScanCallback, so checkBluetoothAndScan must have
		// created them first.
		if (start) {
			Log.e("--------->", "startLeScan 1");
			try {
				// Waits 100 ms on the calling thread before starting; if interrupted, neither the
				// flag nor the scan is started.
				Thread.sleep(100L);
				scanning = true;
				bluetoothAdapter.startLeScan(leScanCallback);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	/**
	 * Mirrors the last start or stop request from setScanning.
	 */
	boolean scanning;
	/**
	 * Created with the fragment, and the same instance is used to bind and unbind, as Android
	 * requires a matching object for unbindService.
	 */
	ServiceConnection serviceConnection = new BloodSugarServiceConnection(
			this);

	/**
	 * 切换到UI线程处理数据
	 * 
	 * @param data
	 *            血糖值
	 */
	final void postValue(final String data) {
		// Hands the value to PostValueRunnable on the activity's UI thread, so view changes made
		// with the value happen on that thread.
		activity.runOnUiThread(new PostValueRunnable(this, data));
	}

	@SuppressLint("NewApi")
	private void createScanCallback() {
		leScanCallback = new BleScanCallback(this);
	}

	/**
	 * 创建血糖仪广播接收器
	 */
	private void createReceiver() {
		gattUpdateReceiver = new BloodSugarGattReceiver(this);
	}

	/**
	 * 接受到血糖值
	 * 
	 * @param Value
	 *            血糖值
	 */
	final void onValueReceived(final String Value) {

		// Order: a null value only shows a toast, no logged-in user stops here, and only then is
		// the value parsed.
		if (Value != null) {
			if (AppState.currentUser.getId() == null
					|| "".equals(AppState.currentUser.getId())) {
				return;
			}
			// Value must parse as a float; otherwise parseFloat throws before anything is shown.
			float floatValue = Float.parseFloat(Value);
			Log.e("获取到了数据:", Value + "......." + floatValue);
			// Three background bands: for example 2.5 or 18.0 takes the first, 15.0 the second,
			// and 5.6 the third.
			if (floatValue > 16.7 || floatValue < 2.8) {
				sugarCircle.setBackgroundResource(2130837882);
			} else if (floatValue >= 13.9 && floatValue <= 16.7) {
				sugarCircle.setBackgroundResource(2130837881);
			} else {
				sugarCircle.setBackgroundResource(2130837880);
			}
			valueView.setText(Value);
			mealBeforeButton.setEnabled(true);

			// Stores the value only when it differs from the last stored one, so repeated
			// identical readings are stored once.
			if (!Value.equals(lastReading)) {
				lastReading = Value;
				addDataPoint();
				// Queued offline records are sent before this reading is saved locally, so a
				// reading saved in this call is not uploaded again in the same call.
				loadRecords();
				if (NetworkUtil.isNetworkAvailable(activity)) {
					uploadRecord(valueView.getText().toString(), getCurrentTime(),
							currentType);
				} else {
					saveRecordLocally(currentType);
				}
			}

		} else {
			showToast("数据为空");

		}

	}

	/**
	 * 重新测量：重置数值并重新扫描血糖仪
	 */
	final void onRescanClick() {
		// Resets the display to "0.0" and the neutral background before scanning again;
		// bluetoothAdapter must already be set by checkBluetoothAndScan.
		valueView.setText("0.0");
		sugarCircle.setBackgroundResource(2130837879);

		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			// With a live service, a bound connection is released before the new scan.
			if (bleAvailable && bluetoothService != null) {
				if (bound) {
					Log.e("点击重新测量，解绑服务", "111");
					activity.unbindService(serviceConnection);
					bound = false;
				}
			} else {
				// The warning is skipped while the status text equals the connected label.
				if (!connectionStatus.getText().toString()
						.equals(Monitor_RelationParam.IsConnected)) {
					showToast(getResources().getString(2131296942));
				}

			}
		}
		// Checked again because the enable prompt above may have been shown, in which case no scan
		// starts now.
		if (bluetoothAdapter.isEnabled()) {
			setScanning(true);
		}
	}

	/**
	 * 允许使用蓝牙功能
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both outcomes of the enable prompt restore canScan; the superclass is only called
		// outside the cancel case.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			canScan = true;
		} else {
			if (requestCode == REQUEST_ENABLE_BT
					&& resultCode == Activity.RESULT_OK) {
				canScan = true;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.monitor_bs_closeLayout:
			// 关闭提示语
			tipText.setVisibility(View.INVISIBLE);
			break;
		// 空腹按钮
		case R.id.monitor_bs_fastingBtn:
			// Each button records its type in pendingType and clears currentType before the type
			// dialog opens.
			pendingType = "00";
			currentType = "";
			showMeasureTypeDialog();
			break;
		// 餐前按钮
		case R.id.monitor_bs_mealBeforeBtn:
			pendingType = "01";
			currentType = "";
			showMeasureTypeDialog();
			break;
		// 查看血糖健康建议
		case R.id.monitor_bs_suggestBtn:
			// The tapped suggestion icon is hidden; onResume shows both icons again.
			suggestIconTop.setVisibility(View.INVISIBLE);
			intent = new Intent(activity, Monitoring_BloodPressure_Suggest_Activity.class);
			intent.putExtra("flag", "bs");
			startActivity(intent);
			break;
		// 查看血糖健康建议
		case R.id.monitor_bs_suggestBtn2:
			suggestIconBottom.setVisibility(View.INVISIBLE);
			intent = new Intent(activity, Monitoring_BloodPressure_Suggest_Activity.class);
			intent.putExtra("flag", "bs");
			startActivity(intent);
			break;
		// 点击展开健康建议按钮
		case R.id.monitor_bs_expandLayout:
			if (expandState == 0) {
				fullAdvice.setVisibility(View.VISIBLE);
				shortAdvice.setVisibility(View.GONE);
				expandText.setText("收起");
				expandIcon.setBackgroundResource(2130837810);
				expandState = 1;
			} else if (expandState == 1) {
				fullAdvice.setVisibility(View.GONE);
				shortAdvice.setVisibility(View.VISIBLE);
				expandText.setText("点击查看余下全文");
				expandIcon.setBackgroundResource(2130837811);
				expandState = 0;
			}
			break;
		// 查看血糖记录列表按钮
		case R.id.monitor_bs_seeRecord:
			intent = new Intent(activity, Monitoring_BloodSuager_PicList_Activity.class);
			intent.putExtra("flag", flagExtra);
			startActivity(intent);
			break;

		}
	}

	/**
	 * 选择测量类型的对话框
	 */

	@SuppressLint("WrongConstant")
	@SuppressWarnings("deprecation")
	private void showMeasureTypeDialog() {

		dialogBuilder = new NiftyDialogBuilder(getActivity(), 2131361801);
		// The three options each get all three icons so a choice can update them;
		// AfterMealOptionClick receives them in the order after, before, middle, unlike the other
		// two.
		View contentLayout = layoutInflater.inflate(2130903170, null);
		contentLayout.setOnClickListener(this);
		final ImageView beforeIcon = (ImageView) contentLayout
				.findViewById(R.id.monitor_beforeIconView);
		final ImageView midIcon = (ImageView) contentLayout
				.findViewById(R.id.monitor_midIconView);
		final ImageView afterIcon = (ImageView) contentLayout
				.findViewById(R.id.monitor_afterIconView);
		// 空腹
		LinearLayout beforeLayout = (LinearLayout) contentLayout
				.findViewById(R.id.monitor_beforeLayout);
		beforeLayout.setOnClickListener(new FastingOptionClick(this, beforeIcon,
				midIcon, afterIcon));

		// 餐前
		LinearLayout midLayout = (LinearLayout) contentLayout
				.findViewById(R.id.monitor_midLayout);
		midLayout.setOnClickListener(new BeforeMealOptionClick(this, beforeIcon,
				midIcon, afterIcon));

		// 餐后
		LinearLayout afterLayout = (LinearLayout) contentLayout
				.findViewById(R.id.monitor_afterLayout);
		afterLayout.setOnClickListener(new AfterMealOptionClick(this,
				afterIcon, beforeIcon, midIcon));

		dialogBuilder
				.withTitle("请选择测量类别")
				.withTitleColor(getResources().getColor(2131230754))
				.withMessage((CharSequence) null)
				.withMessageColor(getResources().getColor(2131230754))
				.withIcon(getResources().getDrawable(2130837803))
				.isCancelableOnTouchOutside(true).withDuration(300).withEffect(DialogEffect.Flipv).withButton1Text("确认")
				.setButton1Click(new TypeDialogListener(this))
				.setCustomView(contentLayout, getActivity()).show();
	}

	/**
	 * 上传本地保存的血糖记录，上传成功的清除
	 */
	private void loadRecords() {

		// Reads every kind-1 record; when offline they stay in the table and nothing is sent.
		records = new ArrayList<BloodFatRecord>();
		Operate_DB db = new Operate_DB(activity);
		records = db.getRecords(1);
		if (records != null && records.size() > 0) {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				for (int i = 0; i < records.size(); i++) {
					uploadRecord(records.get(i).getValue(), records.get(i)
							.getTime(), records.get(i).getType());
				}
				// UploadSugarTask deletes each record once its upload succeeds, so a record whose
				// upload fails is kept for the next try.
			}
		}
	}

	/**
	 * 保存MAC地址
	 */
	final void saveMacAddress() {
		// The MAC address is stored under table kind 5.
		new Operate_DB(activity).insertValue(5,
				macAddress);
	}

	/**
	 * 查看MAC地址是否存在
	 */
	final void checkMacExists() {
		// Registration runs in the background only for an address that is not yet stored locally.
		macExists = new Operate_DB(activity).isMacExists(macAddress);
		if (!macExists) {
			new MacRegisterTask(this).execute(macAddress);
		}
		return;
	}

	/**
	 * Builds a filter for the four GATT broadcasts (connected, disconnected, services discovered,
	 * data available) used when registering gattUpdateReceiver.
	 */
	static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// activity must be set before initViews, which uses it for the inflater, dialogs and
		// charts.
		if (isAdded()) {
			activity = getActivity();
		}
		rootView = inflater.inflate(2130903171,
				container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Cleanup order: stop scanning, unbind the service, then unregister the receiver; each
		// step runs only if its object exists.
		if (bluetoothAdapter != null) {
			setScanning(false);
		}
		if (bleAvailable && serviceConnection != null && bound) {
			Log.e("--------onDestory--------", "解绑服务");
			activity.unbindService(serviceConnection);
			bluetoothService = null;
			bound = false;
		}
		// receiverRegistered is not reset here.
		if (gattUpdateReceiver != null && receiverRegistered) {
			activity.unregisterReceiver(gattUpdateReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Monitoring_BloodSugar_Fragment");
		MobclickAgent.onPause(getActivity());
	}

	static final String TAG = Monitoring_BloodSugar_Fragment.class
			.getSimpleName();
	private final String pageName = "Monitoring_BloodSugar_Fragment";
	Dialog progressDialog;

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(getActivity());
		// If AppState.chartData still refers to a list assigned by the chart refresh methods,
		// clear() empties that list itself.
		AppState.chartData.clear();
		suggestIconTop.setVisibility(View.VISIBLE);
		suggestIconBottom.setVisibility(View.VISIBLE);
		// For a logged-in user, queued records are re-sent and ResumeFetchTask starts in the
		// background.
		if (AppState.currentUser.getId() != null
				&& !"".equals(AppState.currentUser.getId())) {
			loadRecords();
			new ResumeFetchTask(this).execute(AppState.currentUser
					.getId());
		}
		super.onResume();
	}

}
