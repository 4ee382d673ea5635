/*
 * Runs a blood-fat measuring screen that takes readings from a Bluetooth LE device, shows them,
 * charts them and stores them. A tap on the start area checks that a user is logged in and that LE
 * is supported and switched on, then starts a scan through a callback object that holds this
 * fragment. Readings come back through handleMeasuredValue and are shown on the UI thread. Each
 * new reading is added to a seven-point chart list in AppState and is then either uploaded as JSON
 * by an async task or saved to the local database for a later upload. Health advice is cached per
 * user in SharedPreferences, refreshed by an async task, and toggled between a short and a full
 * view. bluetoothAdapter exists only after the first start tap, so code that scans or stops
 * scanning checks it for null first.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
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
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodFat_PicList_Activity;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodPressure_Suggest_Activity;
import com.pelletia.smarthome.monitoring.PO.BloodFatVO;
import com.pelletia.smarthome.monitoring.PO.Monitor_RelationParam;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.monitoring.View.AChartView_BF;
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

public class Monitoring_BloodFat_Fragment extends BaseFragment implements OnClickListener {
	static final String TAG = Monitoring_BloodSugar_Fragment.class.getSimpleName();

	private LinearLayout tipLayout; //显示提示信息的布局
	private LinearLayout expandLayout; //点击展开的布局
	private TextView expandText; //点击“查看余下全文”

	private ImageView expandIcon;

	private LinearLayout measureLayout;
	private TextView resultValueText;
	LinearLayout measureButton;

	TextView adviceTextShort; //血脂测量建议（缩小到1行）
	TextView adviceTextFull; //血脂测量建议（显示全部）

	private View rootView;
	
	private ImageView suggestIconTop;
	private ImageView suggestIconBottom;
	private FrameLayout chartContainer;
	private FrameLayout adviceContainer;

	public static String healthAdviceText = "";
	public static String healthAdviceExtra = "";
	TextView tipText; //提示信息
	TextView unitText;
	//缓存健康建议
	private SharedPreferences healthPrefs;
	android.content.SharedPreferences.Editor healthPrefsEditor;
	//血脂图表数据源
	List<XYData> chartData;
	TextView historyButton; //按钮，点击跳转到血脂图表页面
	RelativeLayout idlePanel; //测量前界面
	RelativeLayout resultPanel; //测量结果界面
	TextView statusText;

	Dialog progressDialog;
	boolean layoutPending = false;
	/**
	 * 0 means the short advice is showing and 1 means the full advice is showing. onClick flips it
	 * together with the visibility of the two text views, the label and the arrow icon.
	 */
	private int expandState = 0;// 0/1 判断文本框展开状态

	private BloodFatVO bloodFatRecord;
	String cachedAdvice;
	String macAddress;
	private Intent navIntent;
	private List<BloodFatRecord> pendingRecords;
	
	SoapSerializationEnvelope soapEnvelope;
	String soapResult;
	boolean hasHistory = false;
	String recordTime = "";
	/**
	 * Gate for the start button. It is cleared when a start begins and set again when Bluetooth is
	 * already on or when the enable request returns, so repeated taps while that request is open
	 * do nothing.
	 */
	private boolean ready = true; //是否可以开始检测

	// ------------------数据采集相关变量定义------------------
	Activity hostActivity;

	BluetoothAdapter bluetoothAdapter; // 本地蓝牙适配器
	boolean scanning; // 扫描标志

	BluetoothLeService bleService;

	BluetoothGattCharacteristic notifyCharacteristic; // 通知的特征
	/**
	 * One list of characteristics per GATT service, in the order the services were passed to
	 * buildServiceMaps. That method replaces the whole list on each call.
	 */
	ArrayList<ArrayList<BluetoothGattCharacteristic>> gattCharacteristicGroups = new ArrayList<ArrayList<BluetoothGattCharacteristic>>(); // 所有特征数组
	
	
	private final String nameKey = "NAME";
	private final String uuidKey = "UUID";

	/**
	 * This class never sets this flag to true. It only reads it, and resets it to false after
	 * unbinding.
	 */
	public boolean serviceBound = false; // 服务是否已绑定

	/**
	 * This class never assigns this flag. It only reads it to choose between the disconnected
	 * toast and the result panel.
	 */
	public boolean connected = false;

	private Handler uiHandler; // 界面更新

	public boolean receiverRegistered = false;
	private final String logTag = "Monitoring_BloodFat_Fragment";

	/**
	 * The last value shown. A reading equal to it is displayed again but is neither charted nor
	 * saved a second time.
	 */
	private String lastMeasured = "";
	/**
	 * This class only ever sets this to false, so once BLE support or the adapter is found
	 * missing, later start taps skip all Bluetooth setup.
	 */
	private boolean bleAvailable = true;
	private boolean firstLaunch = true;
	private boolean recordExists = false;
	//定义蓝牙扫描的监听器
	LeScanCallback leScanCallback;
	
	// 请求打开蓝牙返回时回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the Bluetooth enable request made in onClick. Whether it is cancelled
		// or accepted, ready is set again so the user can tap start once more. Only the non-cancel
		// path passes the result on to super.
		if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) { // 用户取消打开蓝牙
			ready = true;
		} else {
			if (requestCode == 1
					&& resultCode == Activity.RESULT_OK) {
				ready = true;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
	 
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) { //Fragment里面的点击事件监听器
		switch (v.getId()) {

		case R.id.expanded_textview: { //“点击查看余下全文”
			if (expandState == 0) { //展开全部
				adviceTextFull.setVisibility(View.VISIBLE);
				adviceTextShort.setVisibility(View.GONE);
				expandText.setText("收起");
				expandIcon
						.setBackgroundResource(R.drawable.adviceview_arrow_up);
				expandState = 1;
			} else if (expandState == 1) { //缩回来
				adviceTextFull.setVisibility(View.GONE);
				adviceTextShort.setVisibility(View.VISIBLE);
				expandText.setText("点击查看余下全文");
				expandIcon
						.setBackgroundResource(R.drawable.adviceview_arrow_down);
				expandState = 0;
			}
			break;
		}

		case R.id.advice_tip_layout: { //关闭提示信息
			tipText.setVisibility(View.INVISIBLE);
			break;
		}
		case R.id.conduct_btn_im1: { //血脂值旁边的箭头，跳转到建议界面

			suggestIconTop.setVisibility(View.INVISIBLE);
			navIntent = new Intent(hostActivity,
					Monitoring_BloodPressure_Suggest_Activity.class); //跳转到建议详情界面，把建议的列表显示在新界面
  			navIntent.putExtra("flag", "bf");
			startActivity(navIntent);
			break;
		}
		case R.id.conduct_btn_im3: {
			suggestIconBottom.setVisibility(View.INVISIBLE);
			navIntent = new Intent(hostActivity,
					Monitoring_BloodPressure_Suggest_Activity.class);
  			navIntent.putExtra("flag", "bf");
			startActivity(navIntent);
			break;
		}
		case R.id.conduct_btn_layout: { //点击“开始检测”按钮以后调用方法

			
			// A user without an id is sent to the login screen instead. Every later step needs the
			// id to upload and to cache advice.
			if ( AppState.currentUser.getId() != null
					&& !("").equals(AppState.currentUser.getId())) {
				if(ready){
					ready = false;
				// 首先检查设备是否支持BLE
				if (!hostActivity.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) //BLE不支持
				{
					showToast(getString(R.string.ble_ble_not_supported)); //提示不支持
					bleAvailable = false;
				}

				if (bleAvailable) { //判断蓝牙是否可用
					// 初始化一个适配器
					final BluetoothManager bluetoothManager = (BluetoothManager) hostActivity
							.getSystemService(Context.BLUETOOTH_SERVICE);
					bluetoothAdapter = bluetoothManager.getAdapter();
					if (bluetoothAdapter == null) { //适配器没有找到
						showToast(getString(R.string.error_bluetooth_not_supported)); //提示错误：适配器没找到
						bleAvailable = false;
					}
				}

				if (bleAvailable) {  //蓝牙可用

					// The scan callback and the GATT receiver are created once, before the first
					// scan. scanLeDevices passes leScanCallback straight to the adapter, so the
					// callback must exist by then.
					if (firstLaunch) { //首次检测时初始化
						initLeCallback(); //初始化扫描监听器
						initGattReceiver(); //初始化广播接收器
						firstLaunch = false;
					}

					// When Bluetooth is off, the enable dialog is shown and ready stays false
					// until onActivityResult runs. No scan starts on this tap, so the user has to
					// tap again after turning Bluetooth on.
					if (!bluetoothAdapter.isEnabled()) { //蓝牙适配器没有打开，请求打开蓝牙
						Intent enableIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE); //启动蓝牙
						startActivityForResult(enableIntent, 1); //调用上面的方法实现打开蓝牙。
					} else {
						ready = true;
						scanLeDevices(true);
						
						if (false == connected) //如果蓝牙没有连接
						{
							showToast(getString(R.string.ble_states_disconnect));
						} else { //如果蓝牙已经连接,则隐藏idlewelt界面
							idlePanel.setVisibility(View.GONE);
							resultPanel.setVisibility(View.VISIBLE);
						}
					}
				}
				}
			} else {

				startActivity(new Intent(hostActivity, PersonalCenter_Logining_Activity.class));
			}
			break;
		}
		case R.id.conduct_btn_measure: { //点击结果显示界面的血脂值，表示重测
			
			// measureLayout carries the id conduct_btn_layout, so this recursive call runs the
			// full start flow above. That flow creates bluetoothAdapter before any rescan can use
			// it.
			if (bluetoothAdapter == null) { //之前进入过测量界面，本页尚未搜索：先搜索设备
				onClick(measureLayout);
				break;
			}
			resultValueText.setText("0.0");
			resultPanel.setBackgroundResource(R.drawable.result_circles_default);
			if (!bluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, 1);
			} else {

				// Rescanning while connected first unbinds the BLE service, which drops the
				// current link. The check on serviceBound keeps unbindService from being called
				// twice.
				if (true == connected && bleService != null) {

					//在连接的情况下，点击测量血脂值，此时，蓝牙会自动与硬件的蓝牙断开，相当于用户执行了退出服务操作
					if (serviceBound) { //服务已经绑定，直接断开绑定和服务。
						Log.e("点击重新测量，解绑服务", "111");
						
						hostActivity.unbindService(serviceConnection);
						serviceBound = false;
					}
				} else {
					showToast(getString(R.string.ble_states_disconnect));
				}
			}
			// This check runs again after the enable request because that request is asynchronous.
			// If Bluetooth is still off at this point, no scan starts.
			if (bluetoothAdapter.isEnabled()) //检测蓝牙服务是否已开启
				
				scanLeDevices(true); //蓝牙扫描
			break;
		}
		case R.id.chart_view_button: { //“血脂图表”按钮，跳转到血脂图表详情界面
			navIntent = new Intent(hostActivity,
					Monitoring_BloodFat_PicList_Activity.class);
			// Tells the chart activity whether earlier history exists, using the hasHistory flag.
			navIntent.putExtra("flag", hasHistory);
			startActivity(navIntent);
			break;
		}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (isAdded()) {
			// hostActivity has to be set before initViews, which uses it to build the progress
			// dialog and later uses it for toasts, database access and the scan.
			hostActivity = getActivity(); //获取当前Activity.
		}
		rootView = inflater.inflate(
				R.layout.fragment_bloodfat, container, false); //得到布局界面
		initViews();
		return rootView; //显示布局界面内容
	}

	private void initViews() { //Fragment初始化
		// 初始化视图控件
		tipLayout = (LinearLayout) rootView
				.findViewById(R.id.advice_tip_layout);
		tipLayout.setOnClickListener(this);
		tipText = (TextView) rootView.findViewById(R.id.tip_text);

		adviceTextShort = (TextView) rootView.findViewById(R.id.advice_short);
		adviceTextFull = (TextView) rootView.findViewById(R.id.advice_full);
		adviceTextShort.setText(R.string.no_advice);
		adviceTextFull.setText(R.string.no_advice);

		expandLayout = (LinearLayout) rootView
				.findViewById(R.id.expanded_textview);
		expandLayout.setOnClickListener(this);
		expandIcon = (ImageView) rootView.findViewById(R.id.expanded_icon);
		expandText = (TextView) rootView.findViewById(R.id.expanded_text);

		adviceContainer = (FrameLayout) rootView
				.findViewById(R.id.advice_container);

		resultValueText = (TextView) rootView
				.findViewById(R.id.conduct_pressure);
		resultValueText.setText("0.0");
		measureLayout = (LinearLayout) rootView
				.findViewById(R.id.conduct_btn_layout);
		measureLayout.setOnClickListener(this);

		measureButton = (LinearLayout) rootView
				.findViewById(R.id.conduct_btn_measure);
		measureButton.setEnabled(true);
		measureButton.setOnClickListener(this);

		idlePanel = (RelativeLayout) rootView //显示idlewelt界面
				.findViewById(R.id.conduct_rl_welt);
		resultPanel = (RelativeLayout) rootView
				.findViewById(R.id.conduct_rl_result);
		statusText = (TextView) rootView.findViewById(R.id.status_text);

		suggestIconTop = (ImageView) rootView //点击此图标，跳转到血脂建议界面
				.findViewById(R.id.conduct_btn_im1);
		suggestIconTop.setOnClickListener(this);

		suggestIconBottom = (ImageView) rootView
				.findViewById(R.id.conduct_btn_im3);
		suggestIconBottom.setOnClickListener(this);

		unitText = (TextView) rootView.findViewById(R.id.mg_dl_btn);
		chartContainer = (FrameLayout) rootView
				.findViewById(R.id.chart_container);
		// A single dialog is shared by every upload. uploadRecord shows it once per record, so
		// syncing several records calls show on the same dialog each time.
		progressDialog = new Myprogress(hostActivity).createProgressDialog(Monitor_RelationParam.isLoading);

		historyButton = (TextView) rootView.findViewById(R.id.chart_view_button);
		historyButton.setOnClickListener(this);
		chartData = new ArrayList<XYData>();
		bloodFatRecord = new BloodFatVO();

		// 健康建议缓存
		healthPrefs = getActivity().getSharedPreferences("HealthAdvice", Context.MODE_PRIVATE);
		healthPrefsEditor = healthPrefs.edit();
		setupLayoutListener();
		if (AppState.currentUser.getId() != null
				&& !("").equals(AppState.currentUser.getId())) {
			// The cache key is the user id followed by fat_Health_Advice, so each user gets their
			// own advice. Cached text is shown at once, and BloodFatAdviceTask then fetches fresh
			// advice for monitor item 03.
			cachedAdvice = healthPrefs.getString(
					AppState.currentUser.getId() + "fat_Health_Advice", ""); //缓存中读取保存的建议
			if (cachedAdvice != null && !("").equals(cachedAdvice)) {
				showAdvice(cachedAdvice); //显示缓存的建议
			}
			new BloodFatAdviceTask(this).execute(AppState.currentUser.getId(), "03");
		}

		uiHandler = new Handler();

		// If a device connection is already recorded in AppState, the screen opens straight on the
		// result panel instead of the idle panel.
		if (AppState.bleConnected) 
		{
			idlePanel.setVisibility(View.GONE);
			resultPanel.setVisibility(View.VISIBLE);
		}
		// The shared chart list is emptied before the chart view is first drawn. onResume clears
		// it again before BloodFatChartLoadTask reloads it.
		AppState.chartDataList.clear();
		showChart();

	}

	/**
	 * 初始化Ble扫描监听器
	 */
	@SuppressLint("NewApi")
	private void initLeCallback() { //初始化蓝牙扫描监听器
		leScanCallback = new BleScanCallback(this);
	}

	private void initGattReceiver() {
		gattUpdateReceiver = new BloodFatGattReceiver(this);
	}

	private void setupLayoutListener() {
		// Adds a pre-draw listener so the advice line counts are read after layout, once
		// TextView.getLineCount reflects the new text. showAdvice calls this each time the advice
		// text changes.
		ViewTreeObserver vto = adviceContainer.getViewTreeObserver();
		vto.addOnPreDrawListener(new AdvicePreDrawListener(this));
		layoutPending = false;
	}

	void updateExpandState(TextView short_textview,
			TextView full_textview) {
		// The short view is laid out with fewer lines, so the expand control is shown only when
		// the full text needs more lines than the short view shows. Both views are then put back
		// to the short state.
		int shortLineCount = short_textview.getLineCount();
		if (full_textview.getLineCount() > shortLineCount) {
			expandLayout.setVisibility(View.VISIBLE);
		} else {
			expandLayout.setVisibility(View.GONE);
		}
		short_textview.setVisibility(View.VISIBLE);
		full_textview.setVisibility(View.GONE);
	}

	void showAdvice(String advice) {
		adviceTextShort.setText(advice);
		adviceTextFull.setText(advice);
		setupLayoutListener();
	}

	void handleMeasuredValue(final String s) { //处理接收的血脂值
		
		 // Views may only be changed on the UI thread. runOnUiThread runs UiValueRunnable at once
		 // when already on that thread and posts it otherwise, so this is safe to call from a
		 // Bluetooth callback thread.
		 hostActivity.runOnUiThread(new UiValueRunnable(this, s));
		
	}
	
	/**
	 * 显示血脂测量值， 提交到服务器
	 */
	void onValueReceived(String value) {

		// Float.parseFloat throws NumberFormatException on text that is not a number. Only null is
		// screened out here.
		if ((value != null) && (AppState.currentUser.getId() != null)
				&& (!("").equals(AppState.currentUser.getId()))) {
				
			float fat =Float.parseFloat(value);
			Log.e("获取到了数据:", "......."+fat);
			// Bands the reading with a background. For example, 6.0 is above 5.7 and gets the top
			// circle, 5.0 or 4.5 gets the middle circle, and 4.4 gets the bottom circle.
			if(fat>5.7){
				resultPanel.setBackgroundResource(R.drawable.result_circles_top);
			}else if(fat>=4.5 && fat<=5.7){
				resultPanel.setBackgroundResource(R.drawable.result_circles_middle);
			}else{
				resultPanel.setBackgroundResource(R.drawable.result_circles_bottom);
			}
			resultValueText.setText(value);
			measureButton.setEnabled(true); //可以点击测量按钮

			if (!(value.equals(lastMeasured))) { //将这一次的此次保证不重复
				lastMeasured = value;

				/**
				 * 更新图表 //画出血脂连续曲线
				 */
				updateChartData();

				/**
				 * 上传记录 saveRecordLocally 包含showtoast
				 */
				if (NetworkUtil.isNetworkAvailable(hostActivity)) {
					// Any records saved earlier while offline are uploaded first, then the current
					// reading is uploaded with the current time. Without a network, only the
					// current reading is stored, as type 3.
					syncLocalRecords();
					uploadRecord(resultValueText.getText().toString(),
							getCurrentTime());
				} else {
					saveRecordLocally(); //保存数据到本地
				}
			}
		}
	}

	private void uploadRecord(String value, String time) { 

		//包装血脂VO对象，上传到服务器
		Gson gson = new Gson();
		// The single bloodFatRecord object is reused for every upload. It is safe to reuse because
		// Gson serialises it to a string before the task starts, so later changes do not alter
		// JSON that has already been sent to a task.
		bloodFatRecord.setUserId(AppState.currentUser.getId());
		bloodFatRecord.setFat(value);
		bloodFatRecord.setTime(time);
		bloodFatRecord.setMonitorItem("03");
		bloodFatRecord.setDeviceType("01");
		bloodFatRecord.setPhoneFactory("");
		bloodFatRecord.setPhoneVersion("");
		bloodFatRecord.setPhoneType("");
		progressDialog.show();
		new BloodFatSaveRecordTask(this, time).execute(gson
				.toJson(bloodFatRecord), "03");
	}
	
	/**
	 * 更新图表数据的显示
	 */
	@SuppressLint("SimpleDateFormat")
	private void updateChartData() {

		chartContainer.removeAllViews();

		XYData tempData = new XYData(); //创建一个XYData对象
		// The reading is parsed again from the displayed text, so this must run after
		// resultValueText has been set in onValueReceived.
		tempData.setGetNum(Float.parseFloat(resultValueText.getText() //把血脂测量结果放在XYData里面
				.toString()));
		// The date is formatted as yyyy-MM-dd HH:mm, and characters 5 to 9 of that string are the
		// MM-dd part used as the x label.
		tempData
				.setXvalue(new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(new Date()).trim().substring(5, 10)); //将时间戳截取为“月-日”的格式
	
		int size = AppState.chartDataList.size();
		List<XYData> tempList = new ArrayList<XYData>();
		tempList.add(tempData); //最新测出的血脂值加入到List<XYData>中来
	
		// The newest point goes first, followed by at most six older points. For example, with 10
		// older points the list keeps the new one plus the first 6, giving 7 in all. With 3 older
		// points it gives 4.
		if (size >= 7) {
			for (int i = 0; i < 6; i++) {
				tempList.add(AppState.chartDataList.get(i));
			}
		} else {
			for (int i = 0; i < size; i++) {
				tempList.add(AppState.chartDataList.get(i));
			}
		}
		// The old list object is emptied and AppState is pointed at the new one. Any code that
		// still holds the old reference will see an empty list.
		AppState.chartDataList.clear();
		AppState.chartDataList = tempList;
		
		// tempList always contains the new point, so on this path the history button always ends
		// up visible.
		if (AppState.chartDataList != null && AppState.chartDataList.size() > 0) {
			historyButton.setVisibility(View.VISIBLE);
		} else {
			historyButton.setVisibility(View.GONE);
		}
		AChartView_BF av = new AChartView_BF(hostActivity);
		chartContainer.addView(av, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));	
	
	} 

	void showChart() { 
		// Any chart view already in the container is removed before a new AChartView_BF is added,
		// so there is only ever one chart in the container.
		chartContainer.removeAllViews();
		AChartView_BF av = new AChartView_BF(hostActivity);
		chartContainer.addView(av, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
	}

	/**
	 * 信息提示框（Toast）
	 */
	void showToast(String contentMessage) {
		Toast.makeText(hostActivity, contentMessage, Toast.LENGTH_SHORT).show();
	}

	void showAdviceDialog(String advice) {

		final NiftyDialogBuilder dialogBuilder2 = new NiftyDialogBuilder(
				getActivity(), R.style.dialog_untran);
		View dialogLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.inter_confirm_tipview, null);
		TextView adviceText = (TextView) dialogLayout
				.findViewById(R.id.advice_content);
		adviceText.setText(advice);
		// The custom view holds the advice text and the built-in message is set to null. The
		// button handler receives the builder itself, and touching outside the dialog also closes
		// it.
		dialogBuilder2
				.withTitle(getString(R.string.dialog_title_confirm))
				.withTitleColor(getResources().getColor(R.color.text_black))
				.withMessage((CharSequence) null)
				.withMessageColor(getResources().getColor(R.color.text_black))
				.withIcon(getResources().getDrawable(R.drawable.icon))
				.isCancelableOnTouchOutside(true)
				.withDuration(300)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text("确认")
				.setButton1Click(
						new AdviceDialogClickListener(this, dialogBuilder2))
				.setCustomView(dialogLayout, getActivity()).show();
	}

	/**
	 * Registers the device with the server only when the local DB has no entry for macAddress.
	 */
	void checkMacExists() {
		// 检查设备是否已登记，未登记才向服务器登记
		Operate_DB operateDB = new Operate_DB( hostActivity);
		// macAddress has to be set before this is called. Registration runs as an async task, and
		// only when the local lookup finds no entry.
		recordExists = operateDB.isMacExists(macAddress);

		if (recordExists == false) {
			new BloodFatMacRegisterTask(this).execute(
					macAddress);
		}
	}

	void saveMacAddress()
	{
		Operate_DB operateDB = new Operate_DB(	hostActivity);
		// Stores the address under type 5 in the local database, which is separate from the type 3
		// used for blood-fat readings.
		operateDB.insertValue(5,
				macAddress);
	}

	private void saveRecordLocally() //保存数据到本地，并弹出showtoast。
	{
		Operate_DB operateDB = new Operate_DB(	hostActivity);
		// Type 3 is the key that syncLocalRecords reads back, so rows saved here are retried on
		// the next sync.
		operateDB.insertValueWithTime(3, resultValueText.getText()
				.toString().trim(), getCurrentTime());
		showToast("已保存在本地");
	}

	/**
	 * Uploads every record stored locally with type 3. BloodFatSaveRecordTask deletes each row once
	 * its upload succeeds, so a row whose upload fails is kept for the next try.
	 * Nothing runs when the list is null or empty, or when there is no network.
	 */
	private void syncLocalRecords() //上传本地存储的数据。
	{
		pendingRecords = new ArrayList<BloodFatRecord>();
		Operate_DB operateDB = new Operate_DB(
				hostActivity);
		// 首先获取本地保存的所有记录
		pendingRecords = operateDB
				.getRecords(3);
		if (pendingRecords != null && pendingRecords.size() > 0) {
			if (NetworkUtil.isNetworkAvailable(hostActivity)) {
				// Each stored row starts its own upload task, so the uploads run independently and
				// in no guaranteed order.
				for (int k = 0; k < pendingRecords.size(); k++) {
					uploadRecord(pendingRecords.get(k).getValue(),
							pendingRecords.get(k).getTime());
				}
				// 上传成功后才删除本地记录（见 BloodFatSaveRecordTask），无网络时保留
			}
		}
	}

	@Override
	public void onDestroy() { //当用户退出血脂界面，则应该让蓝牙搜索结束
		// bluetoothAdapter stays null until the first start tap, so stopping the scan is skipped
		// when no scan could have been started.
		if (bluetoothAdapter != null) {
			scanLeDevices(false);
		}
		
		// Unbinding happens only when this fragment holds a binding. Calling unbindService without
		// one would throw IllegalArgumentException.
		if ((connected) && (serviceConnection != null) && (serviceBound)) {
			Log.e("--------onDestory--------", "解绑服务");
			hostActivity.unbindService(serviceConnection);
			bleService = null;
			serviceBound = false;
		}
		// The receiver is unregistered only if receiverRegistered shows it was registered, since
		// unregistering an unknown receiver throws.
		if ((gattUpdateReceiver != null) && (receiverRegistered)) {
			hostActivity.unregisterReceiver(gattUpdateReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Monitoring_BloodFat_Fragment");
		MobclickAgent.onPause(this.getActivity());
	}

	@Override
	public void onResume() {
		AppState.chartDataList.clear();
		// onClick hides a suggestion icon before opening the suggestion screen. Both icons are
		// shown again when the user comes back here.
		suggestIconTop.setVisibility(View.VISIBLE);
		suggestIconBottom.setVisibility(View.VISIBLE);
		if ( AppState.currentUser.getId() != null && !("").equals(AppState.currentUser.getId())) {
			  
			// Each time the screen resumes, rows saved offline are retried and the chart history
			// is reloaded for monitor item 03.
			syncLocalRecords();
		    new BloodFatChartLoadTask(this).execute(
		    		AppState.currentUser.getId(),"03");
		     }
		super.onResume();
		MobclickAgent.onPageStart("Monitoring_BloodFat_Fragment");
		MobclickAgent.onResume(this.getActivity());
	}

	@SuppressLint("NewApi")
	void scanLeDevices(boolean enable) { //enable为true，则开始扫描。
		// The caller must make sure bluetoothAdapter is not null and that leScanCallback has been
		// created. Stopping a scan must use the same callback object that started it.
		if (enable) { 
			Log.e("--------->","startLeScan 1");
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback); //使用初始化的扫描监听器
		} else {
			scanning = false; //scanning设为非扫描
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	/**
	 * 蓝牙服务连接
	 */
	ServiceConnection serviceConnection = new BleServiceConnection(this);

	BroadcastReceiver gattUpdateReceiver; //接收蓝牙广播的内容。

	// 建立服务映射
	@SuppressLint("NewApi")
	void buildServiceMaps(List<BluetoothGattService> gattServices) {
		// A null list returns early, and the characteristic groups from any earlier discovery are
		// kept.
		if (gattServices == null) {
			return;
		}
		String uuid = null;
		String unknownServiceString = getResources().getString(
				R.string.ble_unknown_service);
		String unknownCharaString = getResources().getString(
				R.string.ble_unknown_characteristic);
		ArrayList<HashMap<String, String>> gattServiceNodes = new ArrayList<HashMap<String, String>>();
		ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicNodes = new ArrayList<ArrayList<HashMap<String, String>>>();
		gattCharacteristicGroups = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

		// 从全部服务中循环取出服务
		for (BluetoothGattService gattService : gattServices) {
			HashMap<String, String> currentServiceData = new HashMap<String, String>();
			uuid = gattService.getUuid().toString();
			// GattUuidNames.lookup is given the unknown-service string as its fallback name for
			// this UUID.
			currentServiceData.put(nameKey,
					GattUuidNames.lookup(uuid, unknownServiceString));
			currentServiceData.put(uuidKey, uuid);
			gattServiceNodes.add(currentServiceData);

			ArrayList<HashMap<String, String>> gattCharacteristicNodesList = new ArrayList<HashMap<String, String>>();
			List<BluetoothGattCharacteristic> gattNodesCharacteristics = gattService
					.getCharacteristics();
			ArrayList<BluetoothGattCharacteristic> gattNodesCharacteristicsList = new ArrayList<BluetoothGattCharacteristic>();
			for (BluetoothGattCharacteristic gattCharacteristic : gattNodesCharacteristics) {
				gattNodesCharacteristicsList.add(gattCharacteristic);

				HashMap<String, String> currentCharaData = new HashMap<String, String>();
				uuid = gattCharacteristic.getUuid().toString();
				currentCharaData.put(nameKey,
						GattUuidNames.lookup(uuid, unknownCharaString));
				currentCharaData.put(uuidKey, uuid);
				gattCharacteristicNodesList.add(currentCharaData);
			}

			// The group is added at the same position as its service, so index i in
			// gattCharacteristicGroups matches the i-th service in gattServices.
			gattCharacteristicGroups.add(gattNodesCharacteristicsList);
			gattCharacteristicNodes.add(gattCharacteristicNodesList);

		}
	}

	static IntentFilter createGattIntentFilter() {
		// A receiver registered with this filter receives only broadcasts whose action exactly
		// matches one of these four strings: connected, disconnected, services discovered, or data
		// available.
		final IntentFilter createGattIntentFilter = new IntentFilter();
		createGattIntentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		createGattIntentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		createGattIntentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		createGattIntentFilter
				.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return createGattIntentFilter;
		
	}

}
