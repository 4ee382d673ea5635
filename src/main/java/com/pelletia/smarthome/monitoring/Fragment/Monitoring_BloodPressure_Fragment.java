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
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.Activity.Moniotring_BloodPressure_PicList_Activity;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodPressure_Suggest_Activity;
import com.pelletia.smarthome.monitoring.PO.BloodPressureVO;
import com.pelletia.smarthome.monitoring.PO.Monitor_RelationParam;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.monitoring.View.AchartView_BP;
import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;
import com.pelletia.smarthome.monitoring.bluetooth.GattUuidNames;
import com.pelletia.smarthome.monitoring.db.BloodPressureRecord;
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
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Monitoring_BloodPressure_Fragment extends BaseFragment
        implements View.OnClickListener
{
    /**
     * Map keys under which buildGattTree stores each service's and each characteristic's display
     * name and UUID string.
     */
    private final String keyName = "NAME";
    private final String keyUuid = "UUID";

    /**
     * Connection and binding flags: onDestroy unbinds and closes the service only when both are
     * true, and both button handlers choose between the measuring path and the connect hint from
     * bleConnected.
     */
    boolean bleConnected = false;
    boolean serviceBound = false;
    /**
     * Last complete reading, used to drop an identical repeat; they start empty, so the first
     * three-field reading is never taken as a repeat.
     */
    private String lastSystolic = "";
    private String lastDiastolic = "";
    private String lastPulse = "";
    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    private final String pageName = "Monitoring_BloodPressure_Fragment";

    private BloodPressureVO bloodPressureVO;

    static final String TAG = Monitoring_BloodPressure_Fragment.class.getSimpleName();
    public static String tempTextA = "";
    public static String tempTextB = "";

    SoapSerializationEnvelope soapEnvelope;
    String deviceName;
    String deviceAddress;
    String phoneBluetoothName;
    BluetoothLeService bleService;
    /**
     * Created in initViews; scanLeDevices posts its timed stop task to it, so initViews must run
     * before any scan starts.
     */
    private Handler handler;
    BluetoothAdapter bluetoothAdapter;
    BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set to false when the device lacks the LE feature or has no adapter; nothing in this class
     * sets it back to true, so later search clicks stop at that check.
     */
    private boolean bluetoothSupported = true;
    /**
     * True until the first search gets past the Bluetooth checks; at that point the scan callback
     * and GATT receiver are created, and they are not created again.
     */
    private boolean scanInitialized = true;
    Activity activity;
    private Intent navIntent;
    /**
     * Guards the search button: cleared when a search starts, and set again when Bluetooth is
     * already on or when the enable request returns OK or cancelled.
     */
    private boolean canStartScan = true;

    private List<BloodPressureRecord> allInputRecord = null;

    /**
     * Static, so every instance of this fragment shares the flag; onDestroy unregisters the
     * receiver only when this flag is set and then clears it.
     */
    static boolean receiverRegistered = false;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView picListButton;

    // 手机所连接的设备的一些信息
    ArrayList<ArrayList<BluetoothGattCharacteristic>> gattCharacteristicGroups = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
    /**
     * Built once per fragment instance; onDestroy passes this same object to unbindService, which
     * needs the connection object that was used to bind.
     */
    ServiceConnection serviceConnection = new BluetoothServiceConnection(this);
    private final ExpandableListView.OnChildClickListener characteristicClickListener = new GattChildClickListener(this);

    private View rootView;
    // ---------- 展开/收起说明部分--------
    private LinearLayout tipLayout;
    TextView tipText;
    TextView collapsedText;
    TextView expandedText;
    private LinearLayout expandToggle;

    /**
     * Advice text read from the preference cache in initViews.
     */
    String adviceText;
    // 收缩按钮
    private ImageView expandArrow;
    private TextView expandLabel;
    // 收缩时数据
    private FrameLayout layoutContainer;
    /**
     * Reset to false each time setupLayoutListener registers a new pre-draw listener.
     */
    boolean layoutPending = false;

    private TextView systolicView;
    private TextView diastolicView;
    private TextView pulseView;

    private FrameLayout chartContainer;

    private ImageView suggestIconLeft;
    private ImageView suggestIconRight;

    TextView noDataText;

    // 界面
    private LinearLayout bleScanButton;
    /**
     * idleLayout is shown before measuring and statusLayout while measuring; initViews and the
     * search click switch between them, and statusLayout's background shows the rating of the last
     * reading.
     */
    RelativeLayout idleLayout;
    RelativeLayout statusLayout;
    TextView statusText;
    LinearLayout measureButton;
    Dialog loadingDialog;

    List<XYData> chartPoints;
    /**
     * 0 while the advice is collapsed, 1 while it is expanded; the toggle click flips it together
     * with the visible text view, the label and the arrow.
     */
    private int expandState = 0;

    String lastRawData = "";
    /**
     * Passed as the boolean "flag" extra when the picture list is opened.
     */
    boolean hasPictures = false;
    private boolean recordExists = false;


    /**
     *
     * <p>
     * showErrorCode
     * </p>
     * <p/>
     * 功能描述:根据错误管理显示不同错误提示的弹出框
     * </p>
     *
     * @param errorCode
     *            void
     * @throws
     */
    private void showErrorCode(int errorCode)
    {
        // Maps device error codes 1 to 5 to their own message strings and any other value,
        // including 0 and negatives, to a generic error message; every branch shows the result in
        // the message dialog.
        String message = "";
        switch (errorCode)
        {
            case 1:
                message = activity.getResources().getString(
                        R.string.message_errocode_1);
                showMessageDialog(message);
                break;
            case 2:
                message = activity.getResources().getString(
                        R.string.message_errocode_2);
                showMessageDialog(message);
                break;
            case 3:
                message = activity.getResources().getString(
                        R.string.message_errocode_3);
                showMessageDialog(message);
                break;
            case 4:
                message = activity.getResources().getString(
                        R.string.message_errocode_4);
                showMessageDialog(message);
                break;
            case 5:
                message = activity.getResources().getString(
                        R.string.message_errocode_5);
                showMessageDialog(message);
                break;
            default:
                message = activity.getResources().getString(
                        R.string.message_errocode_error);
                showMessageDialog(message);
        }
    }

    /**
     *
     * <p>
     * updateExpandVisibility
     * </p>
     * <p/>
     * 功能描述:判断文本行数以跳转是否显示展开或收缩
     * </p>
     *
     * @param pCollapsed
     * @param pExpand
     *            void
     * @throws
     */
    final void updateExpandVisibility(TextView pCollapsed, TextView pExpand)
    {
        // The toggle is shown only when the full text needs more lines than the collapsed view
        // shows; for example, 3 collapsed lines against 5 expanded lines make it visible, while 3
        // against 3 hide it.
        int collapsed_num = pCollapsed.getLineCount();
        int expand_num = pExpand.getLineCount();
        if (expand_num > collapsed_num)
        {
            expandToggle.setVisibility(View.VISIBLE);
        }
        else
        {
            expandToggle.setVisibility(View.GONE);
        }
        // 默认显示收起时页面
        pCollapsed.setVisibility(View.VISIBLE);
        pExpand.setVisibility(View.GONE);
    }

    /**
     * 存储本次测量结果
     */
    private void saveMeasurement(String systolice, String diastolice,
            String pulse, String time)
    {
        // Fills the one shared value object and turns it into a JSON string before the task
        // starts, so the string handed to SaveRecordTask does not change when the next call
        // refills the object, as happens for each stored record in uploadStoredRecords.
        Gson gson = new Gson();
        // The user id always comes from the current AppState user, not from the stored record, so
        // a logged-in user is required.
        bloodPressureVO.setUserId(AppState.currentUser.getId());
        bloodPressureVO.setSystolic(systolice);
        bloodPressureVO.setDistolic(diastolice);
        bloodPressureVO.setPulse(pulse);
        bloodPressureVO.setTime(time);
        bloodPressureVO.setMonitorItem("01");// 血压 01 血脂 02 血糖03
        bloodPressureVO.setDeviceType("01");// 血压 01 血脂 02 血糖03
        // Phone maker, version and type are sent as empty strings.
        bloodPressureVO.setPhoneFactory("");
        bloodPressureVO.setPhoneVersion("");
        bloodPressureVO.setPhoneType("");
        new SaveRecordTask(this, time).execute(gson.toJson(bloodPressureVO));
    }

    /**
     *
     * <p>
     * buildGattTree
     * </p>
     * <p/>
     * 功能描述:把获取的服务和特征值转换为ArrayList,并把各服务的特征值写入之前创建的数组列表内。 void
     * 
     * @throws
     */
    @SuppressLint("NewApi")
    void buildGattTree(List<BluetoothGattService> gattServices)
    {
        // 获取gatt树形结构内容
        if (gattServices == null)
            return;
        String unknownServiceName = activity.getResources().getString(R.string.name_none);
        String unknownCharacteristicName = activity.getResources().getString(R.string.name_none1);
        ArrayList<Map<String, String>> gattServiceData = new ArrayList<Map<String, String>>();
        ArrayList<List<Map<String, String>>> gattCharacteristicData = new ArrayList<List<Map<String, String>>>();
        // The field is replaced with a fresh list on each call: the outer list holds one entry per
        // service in the given order, and each inner list holds that service's characteristics in
        // order. For example, two services with 3 and 2 characteristics give inner sizes 3 and 2.
        // A null service list returns earlier and leaves the previous groups in place.
        gattCharacteristicGroups = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

        for (BluetoothGattService gattService : gattServices)
        {
            HashMap<String, String> currentServiceData = new HashMap<String, String>();
            String uuid = gattService.getUuid().toString();
            currentServiceData.put(keyName, GattUuidNames.lookup(uuid,
                    unknownServiceName));
            currentServiceData.put(keyUuid, uuid);
            gattServiceData.add(currentServiceData);

            ArrayList<Map<String, String>> gattCharacteristicGroupData = new ArrayList<Map<String, String>>();
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                    .getCharacteristics();
            ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();

            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics)
            {
                charas.add(gattCharacteristic);
                HashMap<String, String> currentCharaData = new HashMap<String, String>();
                uuid = gattCharacteristic.getUuid().toString();
                currentCharaData.put(keyName, GattUuidNames.lookup(uuid,
                        unknownCharacteristicName));
                currentCharaData.put(keyUuid, uuid);
                gattCharacteristicGroupData.add(currentCharaData);
            }
            gattCharacteristicGroups.add(charas);
            gattCharacteristicData.add(gattCharacteristicGroupData);

        }
    }

    void setAdviceText(String pString)
    {
        // The same text goes into both the collapsed and the expanded view; a new pre-draw
        // listener is then registered on the advice container, and it runs before the next draw,
        // once the new text has been laid out.
        collapsedText.setText(pString);
        expandedText.setText(pString);
        setupLayoutListener();
    }

    /**
     *
     * <p>
     * scanLeDevice
     * </p>
     * <p/>
     * 功能描述:这时由于我们采用新的api扫描设备，需要执行的function为开始或者停止扫描，所以判断扫描和停止扫描两部完成即可。用hanlder实现。
     * </p>
     *
     * @param enable
     *            void
     * @throws
     */
    @SuppressLint("NewApi")
    void scanLeDevices(boolean enable)
    {
        // Starting a scan posts StopScanTask to run 100000 / 10 = 10 000 ms later, then hands
        // leScanCallback to the adapter. initLeScanCallback must therefore have run first.
        // Stopping a scan needs bluetoothAdapter to be set.
        if (enable)
        {
            Log.e("----开始搜索设备----->", "startLeScan 1");
            handler.postDelayed(new StopScanTask(this),
                    100000 / 10);
            if (bluetoothAdapter != null)
            {
                bluetoothAdapter.startLeScan(leScanCallback);
            }
        }
        else
        {
            Log.e("----关闭搜索设备----->", "stopLeScan 1");
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    BroadcastReceiver gattUpdateReceiver;

    /**
     *
     * <p>
     * initReceiver
     * </p>
     * <p/>
     * 功能描述:初始化gatt广播
     * </p>
     * void
     * 
     * @throws
     */
    private void initReceiver()
    {
        // Created only on the first search click that gets past the Bluetooth checks; onDestroy
        // checks it for null before unregistering.
        gattUpdateReceiver = new BloodPressureGattReceiver(this);
    }

    /**
     *
     * <p>
     * showToast
     * </p>
     * <p/>
     * 功能描述:封装toast方法
     * </p>
     * 
     * @param text
     *            void
     * @throws
     */
    final void showToast(String text)
    {
        // Shows a short toast on the fragment's activity; callers off the UI thread go through
        // postText.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    private void initViews()
    {
        // Needs rootView inflated and activity set; onCreateView does both just before calling
        // this method.
        tipText = (TextView) rootView.findViewById(R.id.pre_advice_text);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.health_advice_pre);
        tipLayout.setOnClickListener(this);

        collapsedText = (TextView) rootView
                .findViewById(R.id.health_advice_txt);
        expandedText = (TextView) rootView
                .findViewById(R.id.health_advice_txt_expand);
        // Both advice views show the waiting hint until a cached or fetched text replaces it.
        collapsedText.setText(R.string.waiting_advice_hint);
        expandedText.setText(R.string.waiting_advice_hint);
        expandToggle = (LinearLayout) rootView
                .findViewById(R.id.item_innerdetail_toggle);
        expandToggle.setOnClickListener(this);
        expandArrow = (ImageView) rootView
                .findViewById(R.id.item_innerdetail_arrow);
        expandLabel = (TextView) rootView
                .findViewById(R.id.item_innerdetail_label);
        // 健康建议内容区域
        layoutContainer = (FrameLayout) rootView.findViewById(R.id.health_advice);

        // 界面控件
        systolicView = (TextView) rootView.findViewById(R.id.ble_bp_systolic);
        diastolicView = (TextView) rootView.findViewById(R.id.ble_bp_diastolic);
        pulseView = (TextView) rootView.findViewById(R.id.ble_bp_pulse);
        // Readings show "00" until the first one arrives; updateChart and saveRecordLocally read
        // these texts back, so they hold the values that get charted and saved.
        systolicView.setText("00");
        diastolicView.setText("00");
        pulseView.setText("00");

        bleScanButton = (LinearLayout) rootView
                .findViewById(R.id.ble_bp_btn_search);
        bleScanButton.setOnClickListener(this);
        measureButton = (LinearLayout) rootView.findViewById(R.id.ble_bp_btn_connect);
        measureButton.setEnabled(true);
        measureButton.setOnClickListener(this);
        idleLayout = (RelativeLayout) rootView.findViewById(R.id.ble_bp_idle);
        statusLayout = (RelativeLayout) rootView.findViewById(R.id.ble_bp_status);
        statusText = (TextView) rootView.findViewById(R.id.ble_bp_tv_status);

        // 建议按钮
        suggestIconLeft = (ImageView) rootView.findViewById(R.id.ble_bp_icon_suggest_left);
        suggestIconLeft.setOnClickListener(this);
        suggestIconRight = (ImageView) rootView.findViewById(R.id.ble_bp_icon_suggest_right);
        suggestIconRight.setOnClickListener(this);

        // 无数据提示
        noDataText = (TextView) rootView.findViewById(R.id.ble_bp_nodata);

        // 曲线
        chartContainer = (FrameLayout) rootView
                .findViewById(R.id.ble_bp_chart_container);

        picListButton = (TextView) rootView.findViewById(R.id.ble_bp_piclist);
        picListButton.setOnClickListener(this);

        loadingDialog = new Myprogress(activity).createProgressDialog(Monitor_RelationParam.isLoading);

        bloodPressureVO = new BloodPressureVO();

        handler = new Handler();

        // The advice cache lives in the "HealthAdvice" preferences in private mode.
        prefs = getActivity().getSharedPreferences("HealthAdvice",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        setupLayoutListener();

        // Advice is read and fetched only for a logged-in user. The cache key is the user id
        // followed by "pressure_Health_Advice", so each user has their own entry. Any cached text
        // is shown at once, while FetchAdviceTask asks again with the user id and "01", the same
        // item code that saveMeasurement uses for blood pressure.
        if (AppState.currentUser.getId() != null
                && !"".equals(AppState.currentUser.getId()))
        {
            // 取现有缓存提示
            adviceText = prefs.getString(AppState.currentUser.getId()
                    + "pressure_Health_Advice", "");
            if (adviceText != null && !"".equals(adviceText))
            {
                setAdviceText(adviceText);
            }

            // 请求后台
            new FetchAdviceTask(this).execute(AppState.currentUser.getId(), "01");
        }

        // 如果已进入测量界面显示测量视图
        if (AppState.measureViewShown)
        {
            // Restores the measuring view when AppState records that it was shown before.
            idleLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        }

        // The shared chart history starts empty each time the view is built, and an empty chart is
        // drawn.
        AppState.bpChartDataList.clear();
        resetChart();
    }

    /**
     *
     * <p>
     * postText
     * </p>
     * <p/>
     * 功能描述:封装发送数据处理方法
     * </p>
     * 
     * @param showText
     *            void
     * @throws
     */
    final void postText(String showText)
    {
        // Lets code on other threads change the screen: the ShowTextTask is run on the activity's
        // UI thread.
        activity.runOnUiThread(new ShowTextTask(
                this, showText));
    }

    /**
     * 处理设备返回的测量数据.
     */
    final void handleMeasurementData(String s)
    {
        // Accepts three forms of comma-separated input: three numeric fields for systolic,
        // diastolic and pulse; "errorcode" followed by a number; or "dynamicdata" followed by a
        // live value. Any other input is ignored, and so is a three-field reading when no user is
        // logged in.
        if (s != null)
        {
            String valueData[] = s.split(",");
            if (valueData.length == 3
                    && AppState.currentUser.getId() != null
                    && !"".equals(AppState.currentUser.getId()))
            {
                // A reading identical to the last one is dropped, so the same result delivered
                // twice is shown, charted and saved only once.
                if (lastSystolic.equals(valueData[0])
                        && lastDiastolic.equals(valueData[1])
                        && lastPulse.equals(valueData[2]))
                    return;
                else
                {
                    lastSystolic = valueData[0];
                    lastDiastolic = valueData[1];
                    lastPulse = valueData[2];
                    // Parsing drops leading zeros: "0120,080,072" is shown as 120, 80 and 72.
                    // These display texts are what updateChart and saveMeasurement read back.
                    systolicView.setText("" + Integer.parseInt(lastSystolic));
                    diastolicView.setText("" + Integer.parseInt(lastDiastolic));
                    pulseView.setText("" + Integer.parseInt(lastPulse));
                    int systolic = Integer.parseInt(valueData[0]);
                    int diastolic = Integer.parseInt(valueData[1]);
                    // The danger test runs first: systolic above 180 or below 80, or diastolic
                    // below 50 or above 110. Attention follows: systolic 160 to 180 or diastolic
                    // 100 to 110. Anything else is normal. So 170/90 is attention, 185/90 is
                    // danger, 120/80 is normal, and 180/115 is danger even though 180 lies in the
                    // attention range.
                    if (systolic > 180 || systolic < 80
                            || diastolic < 50 || diastolic > 110)
                    {
                        statusLayout.setBackgroundResource(R.drawable.ico_danger);
                    }
                    else if ((systolic >= 160 && systolic <= 180)
                            || (diastolic >= 100 && diastolic <= 110))
                    {
                        statusLayout.setBackgroundResource(R.drawable.ico_attention);
                    }
                    else
                    {
                        statusLayout.setBackgroundResource(R.drawable.ico_normal);
                    }

                    // The reading is finished: the measure button works again, and the status text
                    // is set to the finished string that the dynamicdata branch compares against.
                    measureButton.setEnabled(true);
                    statusText.setText(R.string.ble_pressure_myrecord_finish_status_text);

                    // updateChart parses the three display texts set above, so it has to run after
                    // them.
                    updateChart();
                    // 执行数据上传,并保存
                    if (NetworkUtil.isNetworkAvailable(activity))
                    {
                        uploadStoredRecords();
                        saveMeasurement(systolicView.getText().toString(),
                                diastolicView.getText().toString(), pulseView
                                        .getText().toString(), getCurrentTime());
                    }
                    else
                    {
                        saveRecordLocally();
                    }
                }
            }
            else if ("errorcode".equals(valueData[0]))
            {
                // Each error code is shown once until a different code or a dynamicdata message
                // arrives; dynamicdata sets lastErrorCode to -1, so a later repeat of the same
                // code is shown again.
                if (lastErrorCode != Integer.parseInt(valueData[1]))
                {
                    showErrorCode(Integer.parseInt(valueData[1]));
                    lastErrorCode = Integer.parseInt(valueData[1]);
                }
            }
            else if ("dynamicdata".equals(valueData[0]))
            {
                // The live value goes into the systolic view. If the screen still shows a finished
                // result while connected, this first live value instead resets the readings to
                // "00", switches the status to measuring and disables the measure button until the
                // next finished reading.
                lastErrorCode = -1;
                systolicView.setText(valueData[1]);
                if (statusText.getText().equals(
                        activity.getResources().getString(
                                R.string.ble_pressure_myrecord_finish_status_text))
                        && bleConnected)
                {
                    systolicView.setText("00");
                    diastolicView.setText("00");
                    pulseView.setText("00");
                    statusLayout.setBackgroundResource(R.drawable.ico_normal_myrecord);
                    statusText.setText(R.string.ble_pressure_myrecord_normal_status_text);
                    measureButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Last error code shown; it starts at 0 as a field default and is compared in
     * handleMeasurementData to skip repeats.
     */
    private int lastErrorCode;

    final void showInfoDialog(String text)
    {
        // The text goes into a custom view, and the builder's own message is set to null; touching
        // outside closes this dialog.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(
                getActivity(), R.style.dialog_untran);
        View infoView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_information, null);
        TextView mText = (TextView) infoView.findViewById(R.id.message);
        mText.setText(text);
        dialogBuilder
                .withTitle(getString(R.string.tip_waring))
                .withTitleColor(getResources().getColor(R.color.app_key_red))
                .withMessage((CharSequence) null)
                .withMessageColor(getResources().getColor(R.color.app_key_red))
                .withIcon(getResources().getDrawable(R.drawable.dialog_icon_1))
                .isCancelableOnTouchOutside(true).withDuration(300)
                .withEffect(DialogEffect.Flipv)
                .withButton1Text("确认")
                .setButton1Click(new DialogConfirmListener(this, dialogBuilder)).setCustomView(infoView, getActivity())
                .show();
        // Texts longer than three lines are left-aligned.
        if (mText.getLineCount() > 3)
        {
            mText.setGravity(Gravity.LEFT);
        }
    }

    /**
     *
     * <p>
     * resetChart
     * </p>
     * <p/>
     * 功能描述:显示默认界面
     * </p>
     * void
     * 
     * @throws
     */
    final void resetChart()
    {
        // Replaces whatever the chart container holds with one new chart view that fills it.
        chartContainer.removeAllViews();
        AchartView_BP chart = new AchartView_BP(
                activity);
        chartContainer.addView(chart, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     *
     * <p>
     * updateChart
     * </p>
     * <p/>
     * 功能描述:更新用户血压信息表格
     * 
     * @throws
     */
    @SuppressLint("SimpleDateFormat")
    private void updateChart()
    {

        chartContainer.removeAllViews();
        XYData xyData = new XYData();
        xyData.setGetNum(Float.parseFloat(systolicView.getText().toString()));
        xyData.setGetNum2(Float.parseFloat(diastolicView.getText().toString()));
        xyData.setGetNum3(Float.parseFloat(pulseView.getText().toString()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The pattern gives "yyyy-MM-dd HH:mm", so characters 5 to 9 are the month-day part
        // "MM-dd", used as the x label.
        String date = sdf.format(new Date()).trim().substring(5, 10);
        xyData.setXvalue(date);
        int size = AppState.bpChartDataList.size();
        List<XYData> cp = new ArrayList<XYData>();
        cp.add(xyData);

        // At most seven points are kept, newest first: with 7 or more stored, the new point plus
        // the first 6; with fewer, the new point plus all of them. For example, 3 stored points
        // give 4, while 6 or 9 stored points give 7.
        if (size >= 7)
        {
            for (int i = 0; i < 6; i++)
            {
                cp.add(AppState.bpChartDataList.get(i));
            }
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                cp.add(AppState.bpChartDataList.get(i));
            }
        }
        // The old list is cleared and AppState then gets the new list object, so any holder of the
        // old list sees it empty.
        AppState.bpChartDataList.clear();
        AppState.bpChartDataList = cp;

        // The new list always holds at least the new point, so here the picture-list button is
        // always shown.
        if (AppState.bpChartDataList != null && AppState.bpChartDataList.size() > 0)
        {
            picListButton.setVisibility(View.VISIBLE);
        }
        else
        {
            picListButton.setVisibility(View.GONE);
        }

        // 绘制曲线图表
        AchartView_BP chart = new AchartView_BP(
                activity);
        chartContainer.addView(chart, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     *
     * <p>
     * setupLayoutListener
     * </p>
     * <p/>
     * 功能描述:注册健康建议区域的预绘制监听
     * </p>
     * void
     * 
     * @throws
     */
    @SuppressWarnings("deprecation")
    private void setupLayoutListener()
    {
        // Each call adds another pre-draw listener to the container's observer, and layoutPending
        // is cleared once it is registered.
        layoutContainer.getViewTreeObserver().addOnPreDrawListener(
                new BloodPressureAdvicePreDrawListener(this));
        layoutPending = false;
    }

    /**
     * 保存设备记录到本地数据库
     */
    final void saveDeviceRecord()
    {
        // Stores the device address in the local database through Operate_DB.insertValue, with 5
        // as the first argument.
        new Operate_DB(activity).insertValue(5, deviceAddress);
    }

    /**
     *
     * <p>
     * uploadIfMissing
     * </p>
     * <p/>
     * 功能描述:上传缺少的设备记录
     * </p>
     * void
     * 
     * @throws
     */
    final void uploadIfMissing()
    {
        // Registers the device address through BloodPressureMacRegisterTask only when the local
        // database does not already hold it; the lookup result is kept in recordExists.
        Operate_DB db = new Operate_DB(activity);
        recordExists = db.isMacExists(deviceAddress);
        if (!recordExists)
        {
            new BloodPressureMacRegisterTask(this).execute(deviceAddress);
        }
    }

    /**
     *
     * <p>
     * saveRecordLocally
     * </p>
     * <p/>
     * 功能描述:保存记录在本地
     * </p>
     * void
     * 
     * @throws
     */
    private void saveRecordLocally()
    {
        // Stores the three displayed values, trimmed, with the current time, so the timestamp is
        // the time of saving; the toast tells the user the reading stays on the phone.
        BloodPressureRecord record = new BloodPressureRecord();
        record.setSystolic(systolicView.getText().toString().trim());
        record.setDiastolic(diastolicView.getText().toString().trim());
        record.setPulse(pulseView.getText().toString().trim());
        record.setTime(getCurrentTime());
        Operate_DB db = new Operate_DB(activity);
        db.insertBloodPressure(record);
        showToast("已保存在本地");
    }

    /**
     *
     * <p>
     * uploadStoredRecords
     * </p>
     * <p/>
     * 功能描述:上传本地存储的records
     * 
     * @throws
     */
    private void uploadStoredRecords()
    {
        allInputRecord = new ArrayList<BloodPressureRecord>();
        Operate_DB db = new Operate_DB(activity);
        // Each stored reading starts its own SaveRecordTask through saveMeasurement, keeping that
        // reading's time. With two stored readings, two tasks start, and a call from
        // handleMeasurementData then starts a third for the new reading.
        allInputRecord = db.getBloodPressureList();
        // SaveRecordTask deletes each stored reading once its upload succeeds, so a reading is kept
        // when there is no network or its upload fails.
        if (allInputRecord != null && allInputRecord.size() > 0)
        {
            if (NetworkUtil.isNetworkAvailable(activity))
            {
                for (int i = 0; i < allInputRecord.size(); i++)
                {
                    saveMeasurement(allInputRecord.get(i).getSystolic(),
                            allInputRecord.get(i).getDiastolic(), allInputRecord.get(i).getPulse(),
                            allInputRecord.get(i).getTime());
                }
            }
        }
    }

    /**
     *
     * <p>
     * initLeScanCallback
     * </p>
     * <p/>
     * 功能描述:初始化扫描
     * </p>
     * void
     * 
     * @throws
     */
    @SuppressLint("NewApi")
    private void initLeScanCallback()
    {
        // Must run before scanLeDevices(true), which hands this callback to the adapter; the
        // search click calls it once.
        leScanCallback = new ScanCallback(this);
    }

    BluetoothAdapter.LeScanCallback leScanCallback;

    /**
     *
     * <p>
     * createGattIntentFilter
     * </p>
     * <p/>
     * 功能描述:创建gatt广播的过滤器
     * </p>
     * 
     * @return IntentFilter
     * @throws
     */
    static IntentFilter createGattIntentFilter()
    {
        // A receiver registered with this filter gets only broadcasts whose action matches one of
        // these four strings exactly: connected, disconnected, services discovered and data
        // available.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * <p>
     * showMessageDialog
     * </p>
     * <p/>
     * 功能描述:显示错误信息的提示框
     */
    public void showMessageDialog(String message)
    {
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(
                activity,
                R.style.dialog_tran);
        // Touching outside does not close this dialog; the confirm button's listener is given the
        // builder.
        dialogBuilder
                .withTitle(
                        activity.getResources().getString(
                                R.string.ble_dialog_title))
                .withTitleColor(
                        activity.getResources().getColor(
                                R.color.app_key_red))
                .withDividerColor(
                        activity.getResources()
                                .getColor(R.color.app_key_red))
                .withMessage(message)
                .withMessageColor(activity.getResources().getColor(R.color.app_key_red))
                .withIcon(activity.getResources().getDrawable(R.drawable.dialog_icon_1))
                .isCancelableOnTouchOutside(false).withDuration(200).withEffect(DialogEffect.Flipv)
                .withButton1Text(activity.getResources().getString(R.string.ble_dialog_confirm))
                .setButton1Click(new DialogDismissListener(this, dialogBuilder))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the enable-Bluetooth request that both buttons start. After it returns
        // OK or cancelled, the search button works again; a cancelled result is not passed on to
        // super.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_CANCELED))
        {
            canStartScan = true;
        }
        else
        {
            if ((requestCode == 1) && (resultCode == Activity.RESULT_OK))
                canStartScan = true;
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.health_advice_pre:
                // Hides the advice hint label.
                tipText.setVisibility(View.INVISIBLE);
                break;
            case R.id.ble_bp_icon_suggest_left:
                // Each suggestion icon hides itself and opens the suggestion screen with flag
                // "bp"; onResume shows both icons again.
                suggestIconLeft.setVisibility(View.INVISIBLE);
                this.navIntent = new Intent(activity, Monitoring_BloodPressure_Suggest_Activity.class);
                this.navIntent.putExtra("flag", "bp");
                startActivity(this.navIntent);
                return;
            case R.id.ble_bp_piclist:
                this.navIntent = new Intent(activity, Moniotring_BloodPressure_PicList_Activity.class);
                navIntent.putExtra("flag", this.hasPictures);
                startActivity(this.navIntent);
                return;
            case R.id.ble_bp_icon_suggest_right:
                suggestIconRight.setVisibility(View.INVISIBLE);
                this.navIntent = new Intent(activity, Monitoring_BloodPressure_Suggest_Activity.class);
                this.navIntent.putExtra("flag", "bp");
                startActivity(this.navIntent);
                return;
            case R.id.item_innerdetail_toggle:
                // Switches between collapsed (0) and expanded (1) advice text and swaps the label
                // and arrow to match.
                if (this.expandState == 0)
                {
                    expandState = 1;
                    expandedText.setVisibility(View.VISIBLE);
                    collapsedText.setVisibility(View.GONE);
                    expandLabel.setText("收起");
                    expandArrow
                            .setBackgroundResource(R.drawable.icon_optionbar_expandup);
                }
                else if (this.expandState == 1)
                {
                    expandState = 0;
                    expandedText.setVisibility(View.GONE);
                    collapsedText.setVisibility(View.VISIBLE);
                    expandLabel.setText("点击查看余下全文");
                    expandArrow
                            .setBackgroundResource(R.drawable.icon_optionbar_expandown);
                }
                return;
            case R.id.ble_bp_btn_search:
                // Without a logged-in user, the search opens the login screen instead.
                if (AppState.currentUser.getId() == null
                        || "".equals(AppState.currentUser.getId()))
                {
                    startActivity(new Intent(this.activity, PersonalCenter_Logining_Activity.class));
                    break;
                }
                else if (this.canStartScan)
                {
                    this.canStartScan = false;
                    // Checks the LE feature first and then the adapter; either failure shows a
                    // toast, marks Bluetooth unsupported for good and ends the click.
                    if (!this.activity.getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
                    {
                        this.showToast(this.activity
                                .getResources().getString(
                                        R.string.ble_missing_blue_feature_status_text));
                        this.bluetoothSupported = false;
                    }
                    if (this.bluetoothSupported)
                    {
                        this.bluetoothAdapter = ((BluetoothManager) this.activity
                                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                        if (this.bluetoothAdapter == null)
                        {
                            this.showToast(this.activity
                                    .getResources().getString(
                                            R.string.ble_missing_adapter_status_text));
                            this.bluetoothSupported = false;
                        }
                    }
                    if (!this.bluetoothSupported)
                        break;
                    // The scan callback and receiver are created on the first search that gets
                    // this far.
                    if (this.scanInitialized)
                    {
                        this.initLeScanCallback();// start scanner
                        this.initReceiver();// start reciever
                        this.scanInitialized = false;
                    }
                    // With Bluetooth off, the system enable dialog opens with request code 1, and
                    // canStartScan stays false until onActivityResult; the user then has to press
                    // search again to scan.
                    if (!this.bluetoothAdapter.isEnabled())
                    {
                        Intent enableIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        this.startActivityForResult(enableIntent, 1);
                    }
                    else
                    {
                        // The scan starts. If a device is already connected, the measuring view
                        // appears with the measure button disabled until the device reports a
                        // finished reading.
                        this.canStartScan = true;
                        this.scanLeDevices(true);
                        if (this.bleConnected)
                        {
                            this.idleLayout.setVisibility(View.GONE);
                            this.statusLayout.setVisibility(View.VISIBLE);
                            this.statusText
                                    .setText(R.string.ble_pressure_myrecord_normal_status_text);
                            this.measureButton.setEnabled(false);
                        }
                        else
                        {
                            this.showToast(this.activity
                                    .getResources().getString(
                                            R.string.ble_connect_hint));
                        }
                    }
                }
                break;
            case R.id.ble_bp_btn_connect:
                // A measuring view kept from an earlier visit has not searched yet: search first.
                if (this.bluetoothAdapter == null)
                {
                    // Running the search click again sets up the adapter, callback and receiver
                    // that this branch relies on.
                    this.onClick(this.bleScanButton);
                    break;
                }
                // The previous result is cleared before Bluetooth is checked, so the screen shows
                // "00" even when the enable dialog opens next.
                this.systolicView.setText("00");
                this.diastolicView.setText("00");
                this.pulseView.setText("00");
                this.statusLayout.setBackgroundResource(R.drawable.ico_normal_myrecord);
                if (!this.bluetoothAdapter.isEnabled())
                {
                    Intent enableIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    this.startActivityForResult(enableIntent, 1);
                }
                else
                    if (this.bleConnected)
                    {
                        // Connected: waits for the device's reading with the measure button
                        // disabled.
                        this.statusText
                                .setText(R.string.ble_pressure_myrecord_normal_status_text);
                        this.measureButton.setEnabled(false);
                    }
                    else
                    {
                        this.showToast(this.activity
                                .getResources().getString(
                                        R.string.ble_connect_hint));
                        // Not connected: asks the service, when one is bound, to connect to the
                        // last device address.
                        if (this.bleService != null)
                            this.bleService
                                    .connect(deviceAddress);
                    }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // activity is stored only while the fragment is attached; initViews reads it right after.
        if (isAdded())
        {
            this.activity = getActivity();
        }
        this.rootView = inflater.inflate(
                R.layout.monitoring_bloodpressure_fragment, container, false);
        initViews();

        return this.rootView;
    };

    @Override
    public void onDestroy() {
        // Unregisters the GATT receiver when it exists and the shared flag says it is registered.
        // Then, if connected and bound, unbinds, disconnects and closes the service and drops the
        // reference.
        if (this.gattUpdateReceiver != null
                && Monitoring_BloodPressure_Fragment.receiverRegistered)
        {
            this.activity.unregisterReceiver(gattUpdateReceiver);
            Monitoring_BloodPressure_Fragment.receiverRegistered = false;
        }
        if (this.bleConnected && this.serviceConnection != null
                && this.serviceBound)
        {
            this.activity.unbindService(this.serviceConnection);
            if (this.bleService != null)
            {
                this.bleService.disconnect();
            }
            this.serviceBound = false;
            this.bleService.close();
            this.bleService = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page record that onResume started.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        // Shows again the suggestion icons that a click hid.
        suggestIconLeft.setVisibility(View.VISIBLE);
        suggestIconRight.setVisibility(View.VISIBLE);

        // 登录后执行离线上传
        if (AppState.currentUser.getId() != null
                && !"".equals(AppState.currentUser.getId()))
        {
            // 有网操作
            if (NetworkUtil.isNetworkAvailable(activity))
            {
                // Online and logged in: the chart history is cleared, stored offline readings are
                // uploaded, and ResumeRefreshTask runs on a new plain thread rather than the UI
                // thread.
                AppState.bpChartDataList.clear();
                // 上传离线保存在本地的数据
                uploadStoredRecords();
                new Thread(new ResumeRefreshTask(this)).start();
            }
        }
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onStart()
    {
        // Only logs before the default start behaviour.
        Log.e("onStart", "11111111");
        super.onStart();
    }

}
