/*
 * Runs one blood-pressure test screen. Tapping the connect area starts a test and resets the three
 * numbers, device callbacks from the base class move bleState and the status texts, and the first
 * final (non-dynamic) reading after the tap is shown, colored by its state, appended to dataList,
 * charted and uploaded. History downloads append to the same dataList and redraw the three charts.
 * bleState decides whether a new tap may start a test, and currentData plus lastStartTime decide
 * whether an arriving final reading is accepted.
 */
package com.syvovio.health.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.bluetooth.parser.BPDataParser;
import com.syvovio.health.bluetooth.parser.DataParser;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.BPDao;
import com.syvovio.health.db.BaseMonitorDao;
import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.view.ArcProgressBar;
import com.syvovio.health.view.ChartView;
import com.syvovio.health.view.MonitorTipPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BPMonitorActivity extends BaseMonitorActivity<BPData> {
    private RelativeLayout connectLayout;
    private TextView systolicNumText;
    private TextView diastolicNumText;
    private TextView pulseNumText;
    private TextView bleStatusText;
    private TextView resultTipText;
    private TextView startTestText;

    private ChartView diastolicChart;
    private ChartView systolicChart;
    private ChartView pulseChart;
    private TextView systolicUnitText;
    private TextView diastolicUnitText;
    private TextView pulseUnitText;
    private ArcProgressBar progressBar;

    /**
     * Final reading accepted for the current test; null means this test is still waiting for one,
     * and a tap on the connect area resets it.
     */
    private BPData currentData;

    ImageView helpIcon;
    private View helpView;
    MonitorTipPopupWindow tipPopup;

    private BLEState bleState = BLEState.DISCONNECT;
    /**
     * Readings behind the three charts, in arrival order: live readings and downloaded history are
     * both appended here and each chart redraw uses the whole list.
     */
    private List<BPData> dataList = new ArrayList<>();
    /**
     * Time in milliseconds of the last tap that started a test; -1 before any tap, which makes the
     * three-second check in onDataAvailable pass.
     */
    private long lastStartTime=-1;

    enum BLEState {
        DISCONNECT, CONNECTING, CONNECTED, PROCESSING_DATA, READ_DATA_SUCCESS, READ_DATA_FAIL
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.str_bp);
        setTitleBarSplit(true);
        connectLayout = (RelativeLayout) findViewById(R.id.btn_bp_connectBlurtooth);
        connectLayout.setOnClickListener(this);
        progressBar = (ArcProgressBar) connectLayout
                .findViewById(R.id.pb_to_monitor);
        startTestText = (TextView) connectLayout
                .findViewById(R.id.tev_mon_bp_startTest);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        helpIcon.setOnClickListener(this);
        systolicNumText = (TextView) findViewById(R.id.tv_systolic_num);
        diastolicNumText = (TextView) findViewById(R.id.tv_diastolic_num);
        pulseNumText = (TextView) findViewById(R.id.tv_sphygmus_num);
        systolicUnitText = (TextView) findViewById(R.id.tv_systolic_unit);
        diastolicUnitText = (TextView) findViewById(R.id.tv_diastolic_unit);
        pulseUnitText = (TextView) findViewById(R.id.tv_sphygmus_unit);
        diastolicChart = (ChartView) findViewById(R.id.distolicChartView);
        systolicChart = (ChartView) findViewById(R.id.systolicChartView);
        pulseChart = (ChartView) findViewById(R.id.pulseChartView);
        bleStatusText = (TextView) findViewById(R.id.tv_ble_status);
        findViewById(R.id.tv_more_record).setOnClickListener(this);
        resultTipText = (TextView) findViewById(R.id.tv_monitor_result_tip_bp);
        resultTipText.setText(String.format(getString(R.string.str_monitor_result_tip), getString(R.string.str_bp)));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_bp_monitor;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bp_connectBlurtooth:
                // A new test may start only from DISCONNECT, READ_DATA_FAIL or READ_DATA_SUCCESS;
                // while CONNECTING, CONNECTED or PROCESSING_DATA the tap only shows a toast asking
                // the user to wait.
                if (bleState != BLEState.DISCONNECT
                        && bleState != BLEState.READ_DATA_FAIL&&bleState!= BLEState.READ_DATA_SUCCESS) {
                    showToast("正在检测，请稍后");
                } else {
                    // Clearing currentData lets onDataAvailable accept the next final reading of
                    // this test.
                    currentData = null;
                    startMonitor();
                    systolicNumText.setText("--");
                    diastolicNumText.setText("--");
                    pulseNumText.setText("--");
                    // Recorded after startMonitor so onDataAvailable can tell how long ago this
                    // test began.
                    lastStartTime=System.currentTimeMillis();
                }
                break;
            case R.id.iv_help:
                int x = 0, y = 0;
                int horSpacing = ((RelativeLayout.LayoutParams) helpIcon
                        .getLayoutParams()).rightMargin;
                // Horizontal inset of the popup: half the help icon's width plus the icon's right
                // margin, e.g. width 40 and margin 16 give x = 36.
                x = v.getWidth() / 2 + horSpacing;

                helpView = this.getLayoutInflater().inflate(
                        R.layout.popupwindow_help, null);
                helpView.findViewById(R.id.bt).setOnClickListener(
                        new BPMonitorHelpClickListener(this));
                // The popup is as wide as the connect layout minus the inset on both sides (1080 -
                // 2 * 36 = 1008 in the example above) and half as tall as the second entry of
                // getScreenSize.
                tipPopup = new MonitorTipPopupWindow(helpView,
                        findViewById(R.id.re_bp_connectBlurtooth).getWidth()
                                - x * 2, CommonUtils.getScreenSize(this)[1] / 2,
                        true);
                tipPopup.setOnKeyClickListener(new BPTipKeyClickListener(this));
                int[] location = new int[2];
                v.getLocationInWindow(location);
                // The popup's top is placed at the icon's top in the window plus its height, so it
                // opens just below the icon.
                y = v.getHeight();
                tipPopup.showAtLocation(v, Gravity.NO_GRAVITY, x, location[1]
                        + y);
                // Hides the icon while the popup is up; nothing in this method makes it visible
                // again.
                helpIcon.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_more_record:
                Intent recordIntent = new Intent();
                recordIntent.putExtra("MONITOR_TYPE", 0);
                // Without a cached user, the record screen is opened through openLoginActivity
                // with the same intent instead of being started directly.
                if (Cache.getInstance().getUser()==null){
                    openLoginActivity(true, MonitorRecordActivity.class,recordIntent);
                }else {
                    recordIntent.setClass(this,MonitorRecordActivity.class);
                    startActivity(recordIntent);
                }
                break;
        }
    }

    @Override
    public void onDeviceConnected(MonitorDevice device) {
        startTestText.setText(R.string.mon_monitoring);
        progressBar.startProgress(30);
        // Entering CONNECTED makes taps on the connect area only show the wait toast until the
        // test ends.
        bleState = BLEState.CONNECTED;
        bleStatusText.setText(R.string.bt_status_connected);
    }

    @Override
    public void onDeviceConnecting(MonitorDevice device) {
        bleState = BLEState.CONNECTING;
        bleStatusText.setText(R.string.bt_status_connecting);
    }

    @Override
    public void onDeviceDisconnected(MonitorDevice device) {
        startTestText.setText(R.string.mon_startConnect);
        progressBar.stopProgress();
        bleStatusText.setText(R.string.bt_status_disconnected);
        // DISCONNECT allows a new test to be started by the next tap.
        bleState = BLEState.DISCONNECT;
    }

    @Override
    public void onDataError(int errorType, String errorMessage) {
        startTestText.setText(R.string.mon_startConnect);
        progressBar.stopProgress();
        // Ends the test as failed, which allows a new tap; the Bluetooth status text is left as it
        // was.
        bleState = BLEState.READ_DATA_FAIL;
    }

    @Override
    public DataParser getDataParser(MonitorDevice device) {
        return new BPDataParser(device);
    }

    @Override
    public void onDataAvailable(BPData data) {
        // Non-dynamic data is the final result; dynamic data only refreshes the diastolic text in
        // the else branch.
        if (!data.isDynamicData()) {
            // Only the first final reading after a tap is handled; later ones are dropped until
            // the next tap clears currentData.
            if (currentData == null) {
                // The connection is closed for every first final reading, including one rejected
                // by the time check below.
                connectService.disconnect();
                // A final reading less than three seconds after the tap is rejected with a toast
                // asking the user to press the device's switch, e.g. a tap at t and data at t +
                // 2000 ms; currentData stays null, so a later final reading can still be accepted.
                if (System.currentTimeMillis()-lastStartTime<3*1000){
                    showToast("请按下设备的开关键");
                }else {
                    currentData = data;
                    // With seven or more readings already listed, removeFirstData runs before the
                    // new one is added.
                    if (dataList.size() >= 7) {
                        removeFirstData(dataList);
                    }
                    dataList.add(data);
                    updateCharts(dataList);

                    // READ_DATA_SUCCESS lets the next tap start another test.
                    bleState = BLEState.READ_DATA_SUCCESS;
                    systolicNumText.setText(String.valueOf(data.getRetSystolic()));
                    diastolicNumText.setText(String.valueOf(data.getRetDiastolic()));
                    pulseNumText.setText(String.valueOf(data.getRetPulse()));
                    // Each value is colored by its own state function, and its unit text gets the
                    // same color; a state outside DANGER, WARNING and NORMAL leaves the previous
                    // color.
                    switch (BPData.getSystolicState(data.getRetSystolic())) {
                        case DANGER:
                            systolicNumText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                            systolicUnitText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                            break;
                        case WARNING:
                            systolicNumText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                            systolicUnitText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                            break;
                        case NORMAL:
                            systolicNumText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                            systolicUnitText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                            break;
                    }
                    switch (BPData.getDiastolicState(data.getRetDiastolic())) {
                        case DANGER:
                            diastolicNumText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                            diastolicUnitText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                            break;
                        case WARNING:
                            diastolicNumText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                            diastolicUnitText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                            break;
                        case NORMAL:
                            diastolicNumText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                            diastolicUnitText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                            break;
                    }
                    switch (BPData.getPulseState(data.getRetPulse())) {
                        case DANGER:
                            pulseNumText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                            pulseUnitText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                            break;
                        case WARNING:
                            pulseNumText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                            pulseUnitText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                            break;
                        case NORMAL:
                            pulseNumText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                            pulseUnitText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                            break;
                    }
                    // After upload the connect area goes back to its start text and the progress
                    // arc stops.
                    uploadMonitorData(data);
                    startTestText.setText(R.string.mon_startConnect);
                    progressBar.stopProgress();
                }
            }
        } else {
            diastolicNumText.setText(String.valueOf(data.getRetDiastolic()));
        }
    }

    @Override
    public BaseMonitorModel<BPData> getMoinotrModel() {
        return new BPMonitorModel(this);
    }

    @Override
    public BaseMonitorDao<BPData> getDataDao() {
        return new BPDao(this);
    }

    @Override
    public void onHistoryDataDownloaded(List<BPData> succList, List<BPData> failList) {
        new StringBuilder("onHistoryDataDownloaded : ").append(succList);
        if (succList != null && succList.size() > 0) {
            // History is appended after any readings already listed, so dataList is in arrival
            // order rather than sorted by time.
            dataList.addAll(succList);
            updateCharts(dataList);
        }
    }

    /**
     * Rebuilds all three chart series from the whole list on every call; each reading becomes one
     * point per chart, all three sharing the same x value built from its detect time in
     * milliseconds.
     */
    private void updateCharts(List<BPData> dataList) {
        List<ChartData> diastolicList = new ArrayList<>();
        List<ChartData> systolicList = new ArrayList<>();
        List<ChartData> pulseList = new ArrayList<>();
        for (BPData data : dataList) {
            DateTimeUtils.msecToDate(data.getDetectTime());
            Date xValue = new Date(data.getDetectTime());

            int diastolicValue = data.getRetDiastolic();
            diastolicList.add(new ChartData(diastolicValue, xValue, BPData
                    .getDiastolicState(diastolicValue)));

            int systolicValue = data.getRetSystolic();
            systolicList.add(new ChartData(systolicValue, xValue, BPData
                    .getSystolicState(systolicValue)));

            int pulseValue = data.getRetPulse();
            pulseList.add(new ChartData(pulseValue, xValue, BPData
                    .getPulseState(pulseValue)));
        }
        diastolicChart.setData(diastolicList, false);
        systolicChart.setData(systolicList, false);
        pulseChart.setData(pulseList, false);
    }

    @Override
    public void updateAnalysisResult(String tip) {
        // A null tip keeps the text already shown, which starts as the formatted result tip set in
        // onCreate.
        if (tip != null) {
            resultTipText.setText(tip);
        }
    }

}
