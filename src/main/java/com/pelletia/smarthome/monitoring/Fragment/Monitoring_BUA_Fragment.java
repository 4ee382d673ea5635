/*
 * Drives the uric acid measuring screen: it inflates the layout, shows cached and freshly fetched
 * health advice, and starts a Bluetooth LE scan when the measure button is tapped. Readings arrive
 * through updateMeasurement, which colors the result panel by band and adds the value to the
 * shared AppState.buaChartList, capped at seven points. It then either uploads the reading or
 * stores it in the local database when offline. Readings stored offline are sent again by
 * syncLocalRecords on resume and before each new upload. The scan callback, GATT receiver and
 * service connection are helper objects that hold this fragment, and onDestroy stops the scan,
 * unbinds the service and unregisters the receiver, each only if it was set up.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BUA_PicList_Activity;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodPressure_Suggest_Activity;
import com.pelletia.smarthome.monitoring.PO.BUAVO;
import com.pelletia.smarthome.monitoring.PO.Monitor_RelationParam;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.monitoring.View.AChartView_BUA;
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
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 尿酸监测页面
 */
public class Monitoring_BUA_Fragment extends BaseFragment implements
		View.OnClickListener {
	static final String TAG = Monitoring_BUA_Fragment.class
			.getSimpleName();
	/**
	 * Static, so the device address and name are shared by every instance of this fragment and
	 * outlive any one of them.
	 */
	public static String deviceAddress = "";
	public static String deviceName = "";
	private LinearLayout measureButton;
	private FrameLayout chartContainer;
	private FrameLayout previewContainer;
	RelativeLayout hintPanel;// 提示

	TextView statusText, picListLink;
	private TextView valueText;
	TextView adviceShort, adviceFull, unitLabel;
	private TextView expandText;
	private LinearLayout tipLayout;
	private ImageView expandIcon;
	private ImageView bloodSuggestIcon;
	private ImageView bloodSuggestIcon2;
	RelativeLayout resultPanel;// 测量结果提示
	LinearLayout retestButton;// 重新测量
	boolean layoutPending = false;// 是否调整布局
	TextView tipText;
	private int expandState = 0;// 咨询展开状态 0 为未展开 1 为展开
	private Intent nextIntent;
	private View rootView;
	SharedPreferences.Editor prefsEditor;// 保存健康建议的到本地的接口
	String cachedAdvice;// 从本地获取的历史健康咨询建议
	Dialog loadingDialog;// 正在加载
	/**
	 * One BUAVO is reused for every upload; uploadRecord overwrites its fields and serializes it
	 * before the next call changes them again.
	 */
	private BUAVO buaRecord;// 上传的record
	boolean showPicList = false;// 是否有图片集合
	String bodyText;
	private List<BloodFatRecord> cachedRecords;// 检测到联网后本地保存的数据获取
	String lastTime = "";
	String macAddress;
	private boolean recordExists = false;// 本地是否已有该记录
	/**
	 * Checked before every unbindService call here and cleared right after, since Android throws
	 * IllegalArgumentException when unbinding a connection that is not bound.
	 */
	public boolean serviceBound = false;// 服务是否绑定

	SoapSerializationEnvelope soapEnvelope;

	List<XYData> chartDataList;

	/**
	 * Page name reported to MobclickAgent; onResume starts and onPause ends the page with this
	 * same string.
	 */
	private final String pageName = "Monitoring_BUA_Fragment";

	/**
	 * Opened in initViews on the "HealthAdvice" file; advice is kept per user under the user id
	 * followed by bua_Health_Advice.
	 */
	private SharedPreferences prefs;

	/**
	 * hostActivity is captured before initViews, which hands it to Myprogress; later code uses it
	 * for toasts, scanning and database access, and it stays null if the fragment is not yet
	 * added.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (isAdded()) {
			hostActivity = getActivity();
		}

		rootView = inflater.inflate(R.layout.buafragment, container, false);

		initViews();// 初始化控件
		return rootView;
	}

	/**
	 * Both views hold the same text, so a higher line count in the full view means the short view
	 * cuts the text off and the expand control is needed. getLineCount returns 0 before a view is
	 * laid out, so this must run after layout. It always leaves the collapsed view showing.
	 */
	void adjustExpandVisibility(TextView shortTextView, TextView fullTextView) {
		int adviceShortLines = shortTextView.getLineCount();
		int adviceFullLines = fullTextView.getLineCount();
		if (adviceFullLines > adviceShortLines) {
			expandLayout.setVisibility(View.VISIBLE);
		} else {
			expandLayout.setVisibility(View.GONE);
		}
		shortTextView.setVisibility(View.VISIBLE);
		fullTextView.setVisibility(View.GONE);
	}

	/**
	 * Fills both advice views with the same text, then goes through setupLayoutObserver, so each
	 * call adds one more pre-draw listener to the preview container.
	 */
	void showAdvice(String result) {
		adviceShort.setText(result);
		adviceFull.setText(result);

		setupLayoutObserver();
	}

	/**
	 * Fills the shared buaRecord with the user id, value, time and fixed codes, shows the loading
	 * dialog, and hands the Gson JSON plus "04" to RecordUploadTask; "04" is the same code used
	 * for the advice and record queries. The JSON is built before execute, so later calls that
	 * overwrite buaRecord do not alter a task already started.
	 */
	private void uploadRecord(String bua, String recordTime) {

		Gson gson = new Gson();
		buaRecord.setUserId(AppState.currentUser.getId());
		buaRecord.setBua(bua);
		buaRecord.setTime(recordTime);
		buaRecord.setMonitorItem("04");
		buaRecord.setDeviceType("01");
		buaRecord.setPhoneFactory("");
		buaRecord.setPhoneVersion("");
		buaRecord.setPhoneType("");
		loadingDialog.show();
		new RecordUploadTask(this, recordTime).execute(gson.toJson(buaRecord),
				"04");
	}

	/**
	 * Rebuilt by parseGattServices: one inner list per non-null service, in service order, holding
	 * that service's non-null characteristics.
	 */
	ArrayList<ArrayList<BluetoothGattCharacteristic>> gattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
	private final String NAME_KEY = "NAME";
	private final String UUID_KEY = "UUID";

	/**
	 * Walks the discovered services and their characteristics and names each UUID through
	 * GattUuidNames, falling back to the unknown-service or unknown-characteristic string. Null
	 * entries are skipped, and a null service list returns early, leaving the previous
	 * gattCharacteristics in place.
	 */
	@SuppressLint("NewApi")
	void parseGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		String uuid = null;
		String unknownServiceString = "";
		String unknownCharaString = "";
		// getResources throws when the fragment is detached, so without an activity the fallback
		// names stay empty strings.
		if (getActivity() != null) {
			unknownServiceString = getResources().getString(
					R.string.unknown_service);
			unknownCharaString = getResources().getString(
					R.string.unknown_characteristic);
		}
		ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();

		ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData = new ArrayList<ArrayList<HashMap<String, String>>>();

		// Assigning a new list discards the groups from any earlier discovery.
		gattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {

			if (gattService == null) {
				continue;
			}
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			uuid = gattService.getUuid().toString();
			currentServiceData.put(NAME_KEY,
					GattUuidNames.lookup(uuid, unknownServiceString));
			currentServiceData.put(UUID_KEY, uuid);
			gattServiceData.add(currentServiceData);

			ArrayList<HashMap<String, String>> gattCharacteristicGroupData = new ArrayList<HashMap<String, String>>();
			// This local shadows the field of the same name, which is why the field is reached
			// through this. further down.
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();
			ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();

			// Loops through available Characteristics.
			for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				if (gattCharacteristic == null) {
					continue;
				}
				charas.add(gattCharacteristic);
				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				// 特征值没有UUID时沿用上一个UUID
				if (gattCharacteristic.getUuid() != null) {
					uuid = gattCharacteristic.getUuid().toString();
				}
				currentCharaData.put(NAME_KEY,
						GattUuidNames.lookup(uuid, unknownCharaString));
				currentCharaData.put(UUID_KEY, uuid);
				gattCharacteristicGroupData.add(currentCharaData);
			}
			this.gattCharacteristics.add(charas);
			gattCharacteristicData.add(gattCharacteristicGroupData);

		}
	}

	/**
	 * Posts a ShowMessageRunnable carrying value to the host activity's UI thread, so code running
	 * on another thread can update the views.
	 */
	final void runOnUi(final String value) {
		hostActivity.runOnUiThread(new ShowMessageRunnable(this, value));
	}

	boolean scanning;
	BluetoothAdapter bluetoothAdapter;
	Activity hostActivity;

	/**
	 * Starts or stops the LE scan and records the state in scanning. Whenever bluetoothAdapter is
	 * non-null, onClick has already run initScanCallback, so leScanCallback is set here.
	 * stopLeScan needs the same callback object that started the scan.
	 */
	@SuppressLint("NewApi")
	void setScanning(final boolean scan) {

		if (scan) {
			Log.e("--------->", "startLeScan 1");
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	final void showToast(String msg) {
		Toast.makeText(this.hostActivity, msg, Toast.LENGTH_SHORT).show();
	}

	BluetoothGattCharacteristic notifyCharacteristic;
	// Code to manage Service lifecycle.
	final ServiceConnection serviceConnection = new GattServiceConnection(this);

	BluetoothLeService bleService;

	/**
	 * Only creates the receiver; whether it is registered is tracked by receiverRegistered, which
	 * onDestroy checks.
	 */
	private void initGattReceiver() {
		gattReceiver = new UricAcidGattReceiver(this);
	}

	BroadcastReceiver gattReceiver;// 判断连接

	/**
	 * leAvailable decides in onClick between showing the result panel and a not-supported toast,
	 * and together with serviceBound it gates unbinding in onDestroy.
	 */
	public boolean leAvailable = false;
	public boolean receiverRegistered = false;
	/**
	 * Last reading handled by updateMeasurement; the comparison is textual, so "0.5" and "0.50"
	 * count as different readings.
	 */
	private String lastMeasure = "";

	/**
	 * Looks up and wires the views, then builds the loading dialog and opens preferences. For a
	 * logged-in user it shows any cached advice and starts AdviceFetchTask. Finally it clears the
	 * shared chart list and draws a fresh chart view.
	 */
	private void initViews() {
		tipLayout = (LinearLayout) rootView
				.findViewById(R.id.fragment_buahealthadvice_tip);
		tipLayout.setOnClickListener(this);
		tipText = (TextView) rootView
				.findViewById(R.id.fragment_buahealthadvice_text);
		adviceShort = (TextView) rootView
				.findViewById(R.id.fragment_buahealthadvice_adviceShort);
		adviceFull = (TextView) rootView
				.findViewById(R.id.fragment_buahealthadvice_adviceFull);
		adviceShort.setText(R.string.buaHealthAdvice);
		adviceFull.setText(R.string.buaHealthAdvice);

		expandLayout = (LinearLayout) rootView
				.findViewById(R.id.fragment_buahealthadvice_expand);
		expandLayout.setOnClickListener(this);
		expandIcon = (ImageView) rootView
				.findViewById(R.id.fragment_buahealthadvice_expand_icon);
		expandText = (TextView) rootView
				.findViewById(R.id.fragment_buahealthadvice_expand_text);
		previewContainer = (FrameLayout) rootView
				.findViewById(R.id.fragment_buamonitoring_previewView);
		measureButton = (LinearLayout) rootView
				.findViewById(R.id.fragment_buamonitoring_linearTop);
		measureButton.setOnClickListener(this);
		hintPanel = (RelativeLayout) rootView
				.findViewById(R.id.fragment_buamonitoring_hintPanel);
		statusText = (TextView) rootView
				.findViewById(R.id.fragment_buamonitoring_statusText);
		retestButton = (LinearLayout) rootView
				.findViewById(R.id.fragment_buamonitoring_retestButton);
		retestButton.setOnClickListener(this);
		retestButton.setEnabled(true);
		resultPanel = ((RelativeLayout) rootView
				.findViewById(R.id.fragment_buamonitoring_resultView));
		bloodSuggestIcon = (ImageView) rootView
				.findViewById(R.id.fragment_buamonitoring_hintimage);
		bloodSuggestIcon.setOnClickListener(this);
		bloodSuggestIcon2 = (ImageView) rootView
				.findViewById(R.id.fragment_buamonitoring_InfoImage);
		bloodSuggestIcon2.setOnClickListener(this);
		unitLabel = (TextView) rootView
				.findViewById(R.id.fragment_buamonitoring_unitLabel);
		// 查看图片集合的连接
		picListLink = (TextView) rootView.findViewById(R.id.min_pic_txt);
		picListLink.setOnClickListener(this);

		valueText = ((TextView) rootView
				.findViewById(R.id.fragment_buamonitoring_valueText));
		// Placeholder shown until a reading arrives; a retest resets the value to the same text.
		valueText.setText("0.0");
		chartContainer = ((FrameLayout) rootView
				.findViewById(R.id.fragment_buamonitoring_chartView));

		loadingDialog = new Myprogress(this.hostActivity)
				.createProgressDialog(Monitor_RelationParam.isLoading);
		buaRecord = new BUAVO();
		prefs = getActivity().getSharedPreferences("HealthAdvice",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Registered before any cached advice is shown; showAdvice adds a further listener of its
		// own.
		setupLayoutObserver();

		// 根据本地SharedPreferences获取健康咨询建议
		if (AppState.currentUser.getId() != null
				&& !("".equals(AppState.currentUser.getId()))) {
			cachedAdvice = prefs.getString(
					AppState.currentUser.getId() + "bua_Health_Advice",
					"");
			if (null != cachedAdvice
					&& !("".equals(cachedAdvice))) {
				showAdvice(cachedAdvice);
			}
			new AdviceFetchTask(this)
					.execute(AppState.currentUser.getId(), "04");// 拉取关于尿酸最新的健康咨询建议
		}

		// When AppState.showResultPanel is set, the page opens on the result panel instead of the
		// hint panel.
		if (AppState.showResultPanel) {
			hintPanel.setVisibility(View.GONE);
			resultPanel.setVisibility(View.VISIBLE);
		}

		// The shared list is emptied on every view creation, so it begins with no points.
		AppState.buaChartList.clear();
		showChart();
	}

	// 显示新的尿酸值，值有变化时更新图表并上传或保存到本地
	final void updateMeasurement(final String measure) {
		// Needs a non-null reading and a logged-in user; Float.parseFloat throws
		// NumberFormatException for a non-numeric string.
		if (measure != null
				&& AppState.currentUser.getId() != null
				&& !"".equals(AppState.currentUser.getId())) {

			float bua = Float.parseFloat(measure);

			// Bands: above 0.54 uses shape_rec3, 0.48 to 0.54 uses shape_rec2, and anything lower
			// uses shape_rec1. For example, 0.60 gives shape_rec3, 0.50 gives shape_rec2 and 0.30
			// gives shape_rec1.
			if (bua > 0.54) {// 尿酸值的判定

				resultPanel.setBackgroundResource(R.drawable.shape_rec3);

			} else if (bua >= 0.48 && bua <= 0.54) {

				resultPanel.setBackgroundResource(R.drawable.shape_rec2);

			} else {
				resultPanel.setBackgroundResource(R.drawable.shape_rec1);
			}

			valueText.setText(measure);
			retestButton.setEnabled(true);

			if (!measure.equals(lastMeasure)) {// 判断上一次的尿酸值和这次的尿酸值是否相等
				lastMeasure = measure;

				updateChartData(); // 更新数据

				// When online, older offline readings are sent first, then this one. Offline, the
				// reading is only stored under type 2 for syncLocalRecords to send later.
				if (NetworkUtil.isNetworkAvailable(hostActivity)) {// 上传数据
					syncLocalRecords();// 将本地没传给服务器的继续传给服务器
					// The uploaded value is the text just written to valueText, which is measure
					// itself.
					uploadRecord(valueText.getText().toString(),
							getCurrentTime());
				} else {
					saveMeasureLocally();// 将本地的尿酸数据保存到本地
				}
			}
		}
	}

	/**
	 * Builds a NiftyDialogBuilder dialog with the dialog_bloodfat layout showing value; the
	 * confirm listener receives both this fragment and the builder.
	 */
	final void showResultDialog(final String value) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(
				getActivity(), R.style.dialogWithAnim);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_bloodfat, null);
		TextView dialogText = (TextView) view.findViewById(R.id.bloodfat_text);

		dialogText.setText(value);

		dialogBuilder
				.withTitle(getString(R.string.dialog_tags))
				.withTitleColor(getResources().getColor(R.color.base_color_text_black))
				.withMessage((CharSequence) null)
				.withMessageColor(getResources().getColor(R.color.base_color_text_black))
				.withIcon(getResources().getDrawable(R.drawable.dialog_blood_icon))
				.isCancelableOnTouchOutside(true)
				.withDuration(300)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text("确认")
				.setButton1Click(new UricAcidDialogConfirmListener(this, dialogBuilder))
				.setCustomView(view, getActivity()).show();
	}

	/**
	 * Replaces whatever chartContainer holds with a new AChartView_BUA that fills it.
	 */
	final void showChart() {
		chartContainer.removeAllViews();
		AChartView_BUA chartView = new AChartView_BUA(hostActivity);
		chartContainer.addView(chartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Each call adds a new UricAcidAdvicePreDrawListener to the preview container's tree observer
	 * and sets layoutPending to false; no listener is removed here.
	 */
	private void setupLayoutObserver() {

		previewContainer.getViewTreeObserver().addOnPreDrawListener(
				new UricAcidAdvicePreDrawListener(this));
		layoutPending = false;
	}

	@SuppressLint("SimpleDateFormat")
	private void updateChartData() {

		chartContainer.removeAllViews();

		XYData aData = new XYData();

		// Reads back valueText, so valueText must already hold the new numeric reading.
		aData.setGetNum(Float.parseFloat(valueText.getText().toString()));
		aData.setXvalue(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()).trim().substring(5, 10));

		int size = AppState.buaChartList.size();

		List<XYData> newList = new ArrayList<XYData>();

		newList.add(aData);

		// 最多保留最近的7个点
		if (size >= 7) {

			for (int z = 0; z < 6; z++) {
				newList.add(AppState.buaChartList.get(z));
			}
		} else {
			for (int z = 0; z < size; z++) {
				newList.add(AppState.buaChartList.get(z));
			}

		}

		// Clearing the old list loses nothing, because the points kept were already copied into
		// newList.
		AppState.buaChartList.clear();

		AppState.buaChartList = newList;

		// newList always holds at least the new point, so the picture list link becomes visible
		// here.
		if (AppState.buaChartList != null && AppState.buaChartList.size() > 0) {
			picListLink.setVisibility(View.VISIBLE);
		} else {
			picListLink.setVisibility(View.GONE);
		}

		AChartView_BUA chartView = new AChartView_BUA(hostActivity);

		chartContainer.addView(chartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	BluetoothAdapter.LeScanCallback leScanCallback;

	@SuppressLint("NewApi")
	private void initScanCallback() {
		leScanCallback = new LeScanListener(this);
	}

	/**
	 * Matches four GATT action strings: connected, disconnected, services discovered and data
	 * available; a receiver registered with this filter gets only these.
	 */
	static IntentFilter createGattFilter() {
		final IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2
				.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter2
				.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter2
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter2.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

		return intentFilter2;
	}

	/**
	 * bluetoothSupported only ever changes from true to false, so once a check fails, later taps
	 * skip the Bluetooth setup. firstRun makes the callback and receiver get created just once.
	 */
	private boolean bluetoothSupported = true;
	private boolean firstRun = true;
	private LinearLayout expandLayout;

	/**
	 * Stores the shown value with the current time under record type 2, the type that
	 * syncLocalRecords reads back.
	 */
	private void saveMeasureLocally() {

		Operate_DB operate_DB = new Operate_DB(hostActivity);
		operate_DB.insertValueWithTime(2, valueText.getText()
				.toString().trim(), getCurrentTime());
		showToast("已保存在本地");
	}

	/**
	 * Reads all type 2 rows and uploads each one through uploadRecord with its own stored value
	 * and time, starting one RecordUploadTask and one loading-dialog show per row. With no rows or
	 * no network, nothing is sent.
	 */
	private void syncLocalRecords() {

		cachedRecords = new ArrayList<BloodFatRecord>();

		Operate_DB operateDb = new Operate_DB(hostActivity);

		cachedRecords = operateDb.getRecords(2);

		if (cachedRecords != null && cachedRecords.size() > 0) {

			if (NetworkUtil.isNetworkAvailable(hostActivity)) {

				for (int i = 0; i < cachedRecords.size(); i++) {
					uploadRecord(cachedRecords.get(i).getValue(), cachedRecords.get(i).getTime());

				}
			}
		}
	}

	/**
	 * Inserts macAddress with type 5; macAddress must already be set.
	 */
	final void saveMacAddress() {
		Operate_DB dB = new Operate_DB(hostActivity);
		dB.insertValue(5, macAddress);
	}

	/**
	 * Looks up macAddress locally and keeps the answer in recordExists; only when the address is
	 * absent does it start UricAcidMacRegisterTask with it.
	 */
	final void checkMacExists() {
		Operate_DB operate_DB = new Operate_DB(hostActivity);

		recordExists = operate_DB.isMacExists(macAddress);

		if (!recordExists) {
			new UricAcidMacRegisterTask(this).execute(macAddress);
		}
	}

	/**
	 * Guards the measure button against repeat taps. It is cleared at the start of the flow and
	 * set again when Bluetooth is already on, or when the enable request (code 1) comes back OK or
	 * cancelled.
	 */
	private boolean canMeasure = true;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is the Bluetooth enable prompt started from onClick. A cancel only allows
		// measuring again; every other result also goes to the superclass.
		if (requestCode == 1
				&& resultCode == Activity.RESULT_CANCELED) {

			canMeasure = true;

		} else {
			if ((requestCode == 1)
					&& resultCode == Activity.RESULT_OK) {

				canMeasure = true;

			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_buamonitoring_linearTop:

			// Not logged in: the login screen opens instead of a measurement.
			if (AppState.currentUser.getId() == null
					|| "".equals(AppState.currentUser
							.getId())) {// 判断用户是否登录

				startActivity(new Intent(hostActivity,
						PersonalCenter_Logining_Activity.class));

			} else {

				if (canMeasure) {

					canMeasure = false;

					// A missing BLE feature marks the device unsupported, so the next check skips
					// adapter setup.
					if (!hostActivity
							.getPackageManager()
							.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
						showToast(getString(R.string.ble_not_supported));
						bluetoothSupported = false;
					}

					if (bluetoothSupported) {// 手机支持蓝牙

						// Initializes a Bluetooth adapter. For API level 18
						// and above, get a reference to BluetoothAdapter
						// through
						// BluetoothManager.
						final BluetoothManager bluetoothManager = (BluetoothManager) hostActivity
								.getSystemService(Context.BLUETOOTH_SERVICE);
						// A null adapter means there is no Bluetooth hardware, and the host
						// activity is closed.
						bluetoothAdapter = bluetoothManager.getAdapter();
						// Checks if Bluetooth is supported on the device.
						if (bluetoothAdapter == null) {
							showToast(getString(R.string.error_bluetooth_not_supported));
							bluetoothSupported = false;

							hostActivity.finish();
						}
					}
					if (bluetoothSupported) {// 手机支持蓝牙

						// The scan callback and GATT receiver are created only on the first pass
						// that gets this far.
						if (firstRun) {
							initScanCallback();
							initGattReceiver();
							firstRun = false;
						}

						// With Bluetooth off, the user is asked to enable it and no scan starts
						// now; canMeasure stays false until onActivityResult sees code 1.
						if (!bluetoothAdapter.isEnabled()) {// 蓝牙不可用

							Intent enableBtIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableBtIntent,
									1);
						} else {// 蓝牙可用

							// With Bluetooth on, the guard is released at once and scanning
							// starts.
							canMeasure = true;
							setScanning(true);// 开始扫描

							// The value of leAvailable at the moment the scan starts picks between
							// the panel and the toast.
							if (leAvailable) {
								hintPanel.setVisibility(View.GONE);// 隐藏未设备提示面板
								resultPanel.setVisibility(View.VISIBLE);// 显示设备面板
							} else {
								showToast(getString(R.string.ble_not_supported2));
							}
						}
					}
				}
			}
			break;

		case R.id.fragment_buamonitoring_InfoImage:
			bloodSuggestIcon2.setVisibility(View.GONE);
			nextIntent = new Intent(hostActivity,
					Monitoring_BloodPressure_Suggest_Activity.class);
			nextIntent.putExtra("flag", "bua");
			startActivity(nextIntent);// 监测提示
			break;

		case R.id.fragment_buahealthadvice_tip:
			tipLayout.setVisibility(View.INVISIBLE);
			break;

		case R.id.fragment_buamonitoring_retestButton:
			if (bluetoothAdapter == null) {// 之前进入过测量界面，本页尚未搜索：先搜索设备
				// Re-enters the full measure flow with measureButton as the clicked view, which
				// creates the adapter, callback and receiver.
				onClick(measureButton);
				break;
			}
			// Resets the display to 0.0 and the neutral shape_rec background before measuring
			// again.
			valueText.setText("0.0");
			resultPanel.setBackgroundResource(R.drawable.shape_rec);

			if (!bluetoothAdapter.isEnabled()) {// 蓝牙不可用

				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent,
						1);
			} else if (!(leAvailable && bleService != null)) {
				showToast(getString(R.string.ble_not_supported2));
			} else if (serviceBound) {
				Log.e("点击重新测量，解绑服务", "111");
				hostActivity.unbindService(serviceConnection);
				serviceBound = false;
			}

			// Scanning restarts whenever Bluetooth is already on, whichever branch above ran.
			if (bluetoothAdapter.isEnabled()) {

				setScanning(true);// 开始扫描

			}

			break;

		case R.id.fragment_buamonitoring_hintimage:
			bloodSuggestIcon.setVisibility(View.GONE);
			nextIntent = new Intent(hostActivity,
					Monitoring_BloodPressure_Suggest_Activity.class);
			nextIntent.putExtra("flag", "bua");
			startActivity(nextIntent);// 智能建议页面
			break;

		case R.id.min_pic_txt:
			nextIntent = new Intent(hostActivity,
					Monitoring_BUA_PicList_Activity.class);
			nextIntent.putExtra("flag", showPicList);
			startActivity(nextIntent);// 图片集合页面
			break;

		// expandState toggles between 0 and 1, swapping which advice view is shown along with the
		// label and the arrow.
		case R.id.fragment_buahealthadvice_expand:
			if (expandState == 0) {
				adviceFull.setVisibility(View.VISIBLE);
				adviceShort.setVisibility(View.GONE);
				expandText.setText("收起");
				expandIcon.setBackgroundResource(R.drawable.up);
				expandState = 1;
			} else if (expandState == 1) {
				adviceFull.setVisibility(View.GONE);
				adviceShort.setVisibility(View.VISIBLE);
				expandText.setText("点击查看余下全文");
				expandIcon.setBackgroundResource(R.drawable.down);
				expandState = 0;
			}

			break;

		}
	}

	/**
	 * A non-null adapter implies leScanCallback exists, so the scan can be stopped. Unbinding and
	 * unregistering run only when their flags show they were done, because Android throws
	 * IllegalArgumentException for a connection or receiver that is not bound or registered.
	 */
	@Override
	public void onDestroy() {

		if (bluetoothAdapter != null) {
			setScanning(false);// 停止扫描
		}

		if (leAvailable && serviceConnection != null && serviceBound) {
			
			Log.e("--------onDestory--------", "解绑服务");
			
			hostActivity.unbindService(serviceConnection);
			bleService = null;
			serviceBound = false;
		}

		if (gattReceiver != null && receiverRegistered) {
			hostActivity.unregisterReceiver(gattReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Ends the analytics page started in onResume, using the same pageName.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Clears the shared chart list and shows both suggestion icons again, since tapping one hides
	 * it. For a logged-in user, it resends offline readings and starts RecordQueryTask with code
	 * 04.
	 */
	@Override
	public void onResume() {
		AppState.buaChartList.clear();
		bloodSuggestIcon.setVisibility(View.VISIBLE);
		bloodSuggestIcon2.setVisibility(View.VISIBLE);

		if (AppState.currentUser.getId() != null
				&& !("".equals(AppState.currentUser.getId()))) {

			syncLocalRecords();
			new RecordQueryTask(this).execute(AppState.currentUser.getId(),
					"04");
		}

		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(getActivity());
	}

}
