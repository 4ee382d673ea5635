/*
 * Runs the blood glucose measuring screen. Pressing the connect button first asks which period the
 * reading belongs to (fasting, before a meal or after a meal). The bound meter is then connected,
 * and each reading it reports is shown, colored by a range check for that period, charted and
 * uploaded. Three lists keep the readings of each period, and each list feeds its own chart.
 * Downloaded history is split into those lists by its stored period. The state field carries the
 * chosen period to incoming readings. connecting2 tracks an attempt in progress, so the button's
 * progress animation stops when a reading, an error or a disconnect arrives.
 */
package com.syvovio.health.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.bluetooth.parser.DataParser;
import com.syvovio.health.bluetooth.parser.BleGluParser;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.BaseMonitorDao;
import com.syvovio.health.db.GLUDao;
import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.db.domain.GLUData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.view.ArcProgressBar;
import com.syvovio.health.view.ChartView;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.MonitorTipPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GLUMonitorActivity extends BaseMonitorActivity<GLUData> {

    private RelativeLayout connectButton;
    private ArcProgressBar progressBar;
    private TextView startTestText;
    private TextView bleStatusText;
    TextView valueText;
    TextView nameText;
    TextView unitText;
    private ChartView nullChart, beforeChart, afterChart;
    /**
     * Set in onDeviceConnecting and cleared by the first reading, error or disconnect. While it is
     * true, connectBoundDevice does not reopen the period dialog, and those callbacks restore the
     * button text and stop the progress bar.
     */
    private boolean connecting2 = false;
    //当前状态（空腹、饭前、饭后）
    int state = -1;
    /**
     * One list per period, matching state values 0, 1 and 2. updateChart rebuilds the whole chart
     * of a period from its list, so every entry kept here becomes a point.
     */
    private List<GLUData> nullList = new ArrayList<>();
    private List<GLUData> beforeList = new ArrayList<>();
    private List<GLUData> afterList = new ArrayList<>();
    /**
     * Built on the first connect request and then reused, so its items and listener are fixed
     * after that first call.
     */
    HealthAlertDialog choiceDialog;
    ImageView helpIcon;
    MonitorTipPopupWindow tipPopup;
    private TextView tipText;
    private View helpPopupView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The progress bar and start text are looked up inside the connect button, so they live in
        // that button's layout rather than at the top level.
        super.onCreate(savedInstanceState);
        setTitle(R.string.blood_sugar);
        setTitleBarSplit(true);
        connectButton = (RelativeLayout) findViewById(R.id.btn_glu_connectBlurtooth);
        connectButton.setOnClickListener(this);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        helpIcon.setOnClickListener(this);
        progressBar = (ArcProgressBar) connectButton.findViewById(R.id.pb_to_monitor);
        startTestText = (TextView) connectButton.findViewById(R.id.tev_mon_glu_startTest);
        nameText = (TextView) findViewById(R.id.tv_glu_name);
        valueText = (TextView) findViewById(R.id.tv_glu_num);
        unitText = (TextView) findViewById(R.id.tv_glu_unit);
        nullChart = (ChartView) findViewById(R.id.nullChartView);
        beforeChart = (ChartView) findViewById(R.id.beforeChartView);
        afterChart = (ChartView) findViewById(R.id.afterChartView);

        bleStatusText = (TextView) findViewById(R.id.tv_ble_status);
        findViewById(R.id.tv_more_record).setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.tv_monitor_result_tip_glu);
        // The result tip starts as a generic format string filled with the blood sugar label.
        // updateAnalysisResult may replace it later.
        tipText.setText(String.format(getString(R.string.str_monitor_result_tip), getString(R.string.blood_sugar)));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_glu_monitor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_glu_connectBlurtooth:
                startMonitor();
                break;
            case R.id.tv_more_record:
                Intent intent = new Intent();
                // The record screen is opened with MONITOR_TYPE 1. Without a cached user, the same
                // intent is handed to the login flow instead of being started directly.
                intent.putExtra("MONITOR_TYPE", 1);
                if (Cache.getInstance().getUser() == null) {
                    openLoginActivity(true, MonitorRecordActivity.class, intent);
                } else {
                    intent.setClass(this, MonitorRecordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_help:
                // Horizontal inset of the popup: the icon's right margin plus half the clicked
                // view's width. For example, a margin of 20 and a width of 40 give 40.
                int margin = ((RelativeLayout.LayoutParams) helpIcon.getLayoutParams()).rightMargin + v.getWidth() / 2;
                helpPopupView = getLayoutInflater().inflate(R.layout.popupwindow_help, null);
                helpPopupView.findViewById(R.id.bt).setOnClickListener(new GluPopupDismissListener(this));
                // The popup is as wide as the connect area minus that inset on both sides and half
                // the screen height tall. With a 720-pixel area and an inset of 40, it is 640
                // wide.
                tipPopup = new MonitorTipPopupWindow(helpPopupView,
                        findViewById(R.id.re_glu_connectBlurtooth).getWidth() - 2 * margin, CommonUtils.getScreenSize(this)[1] / 2, true);
                tipPopup.setOnKeyClickListener(new GluTipKeyClickListener(this));
                int[] location = new int[2];
                v.getLocationInWindow(location);
                // Placed at x equal to the inset and directly below the icon, using the icon's
                // window position. The icon itself is hidden while the popup is showing.
                tipPopup.showAtLocation(v, Gravity.NO_GRAVITY, margin, location[1] + v.getHeight());
                helpIcon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Handles taps on the period list in the choice dialog and receives this activity.
     */
    AdapterView.OnItemClickListener itemClickListener = new GluItemSelectListener(this);

    @Override
    public void connectBoundDevice() {
        //连接dialog
        if (!connecting2) {
            if (choiceDialog == null) {
                String[] items = new String[]{
                        getString(R.string.str_null_fu), getString(R.string.str_eat_before), getString(R.string.str_eat_after)
                };
                choiceDialog = new HealthAlertDialog.Builder(this).setTitle(R.string.str_glu_choice)
                        .setListData(Arrays.asList(items), itemClickListener)
                        .setNegativeButton(R.string.str_cancel, null).create();
            }
            choiceDialog.show();
        }
    }

    /** Once a period is chosen, the bound meter is connected for a reading of that period. */
    void refreshHistoryData() {
        // Calls the base class version directly, which skips the dialog in this class's override.
        super.connectBoundDevice();
    }

    @Override
    public BaseMonitorModel<GLUData> getMoinotrModel() {
        // Returns a new model on each call.
        return new GLUMonitorModel(this);
    }

    @Override
    public void onDataAvailable(GLUData data) {
        // The raw value is shown before any check, so it appears even when no period is set.
        valueText.setText(String.valueOf(data.getRetBloodglucose()));
        //下面数据状态判断
        switch (state) {
            case 0:
                // Each period uses its own classification of the same value. The resulting DANGER,
                // WARNING or NORMAL state sets one color for the name, value and unit.
                ChartData.State nullState = GLUData.getNullState(data.getRetBloodglucose());
                switch (nullState) {
                    case DANGER:
                        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                        valueText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                        break;
                    case WARNING:
                        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                        valueText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                        break;
                    case NORMAL:
                        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                        valueText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                        break;
                }
                // When the list already holds seven or more entries, removeFirstData is applied
                // before appending. The chart is then redrawn from the whole list.
                if (nullList.size() >= 7) {
                    removeFirstData(nullList);
                }
                nullList.add(data);
                updateChart(nullList, 0);
                break;
            case 1:
                ChartData.State beforeState = GLUData.getBeforeState(data.getRetBloodglucose());
                switch (beforeState) {
                    case DANGER:
                        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                        valueText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                        break;
                    case WARNING:
                        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                        valueText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                        break;
                    case NORMAL:
                        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                        valueText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                        break;
                }
                if (beforeList.size() >= 7) {
                    removeFirstData(beforeList);
                }
                beforeList.add(data);
                updateChart(beforeList, 1);
                break;
            case 2:
                ChartData.State afterState = GLUData.getAfterState(data.getRetBloodglucose());
                switch (afterState) {
                    case DANGER:
                        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                        valueText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                        break;
                    case WARNING:
                        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                        valueText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                        break;
                    case NORMAL:
                        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                        valueText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                        break;
                }
                if (afterList.size() >= 7) {
                    removeFirstData(afterList);
                }
                afterList.add(data);
                updateChart(afterList, 2);
                break;
        }
        // The first reading of an attempt ends it: the button text returns to its start label and
        // the progress bar stops.
        if (connecting2) {
            startTestText.setText(R.string.mon_startConnect);
            progressBar.stopProgress();
            connecting2 = false;
        }
        // The chosen period is stored on the reading before upload, so the saved record can later
        // be sorted back into the right chart by onHistoryDataDownloaded.
        data.setRetBloodglucoseStatus(state);
        uploadMonitorData(data);
    }

    @Override
    public void onDataError(int errorCode, String message) {
        new StringBuilder("Data错误").append(connecting2);
        // Ends a pending attempt the same way a reading does, so the button can be pressed again.
        // Nothing changes when no attempt is pending.
        if (connecting2) {
            startTestText.setText(R.string.mon_startConnect);
            progressBar.stopProgress();
            connecting2 = false;
        }
    }

    @Override
    public DataParser getDataParser(MonitorDevice device) {
        // A new glucose parser is created for the device passed in.
        return new BleGluParser(device);
    }

    @Override
    public BaseMonitorDao<GLUData> getDataDao() {
        return new GLUDao(this);
    }

    @Override
    public void onHistoryDataDownloaded(List<GLUData> dataList, List<GLUData> originList) {
        // A null or empty download leaves the lists and charts as they are.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        List<ChartData> entities1 = new ArrayList<>();
        List<ChartData> entities2 = new ArrayList<>();
        List<ChartData> entities3 = new ArrayList<>();
        ChartData.State state;
        // Each record goes to the list and chart entries of its stored period. Records with any
        // other status, such as -1, are skipped entirely.
        for (GLUData glu : dataList) {
            Date date = new Date(glu.getDetectTime());
            // Records are appended to the period lists without clearing them and without the
            // seven-entry trim that onDataAvailable applies.
            switch (glu.getRetBloodglucoseStatus()) {
                case 0:
                    nullList.add(glu);
                    state = GLUData.getNullState(glu.getRetBloodglucose());
                    entities1.add(new ChartData((float) glu.getRetBloodglucose(), date, state));
                    break;
                case 1:
                    beforeList.add(glu);
                    state = GLUData.getBeforeState(glu.getRetBloodglucose());
                    entities2.add(new ChartData((float) glu.getRetBloodglucose(), date, state));
                    break;
                case 2:
                    afterList.add(glu);
                    state = GLUData.getAfterState(glu.getRetBloodglucose());
                    entities3.add(new ChartData((float) glu.getRetBloodglucose(), date, state));
                    break;
            }
            // All three charts are reset to the entries gathered so far on every pass, so after
            // the loop each chart holds all records of its period.
            nullChart.setData(entities1, false);
            beforeChart.setData(entities2, false);
            afterChart.setData(entities3, false);
        }
    }

    /**
     * Rebuilds a full set of chart points from the given list. The index chooses both the
     * classification function and the target chart, and an index outside 0 to 2 changes nothing.
     */
    private void updateChart(List<GLUData> glus, int index) {
        ChartData.State state;
        List<ChartData> entities = new ArrayList<>();
        switch (index) {
            case 0:
                for (GLUData glu : glus) {
                    state = GLUData.getNullState(glu.getRetBloodglucose());
                    Date date = new Date(glu.getDetectTime());
                    entities.add(new ChartData((float) glu.getRetBloodglucose(), date, state));
                }
                nullChart.setData(entities, false);
                break;
            case 1:
                for (GLUData glu : glus) {
                    state = GLUData.getBeforeState(glu.getRetBloodglucose());
                    Date date = new Date(glu.getDetectTime());
                    entities.add(new ChartData((float) glu.getRetBloodglucose(), date, state));
                }
                beforeChart.setData(entities, false);
                break;
            case 2:
                for (GLUData glu : glus) {
                    state = GLUData.getAfterState(glu.getRetBloodglucose());
                    Date date = new Date(glu.getDetectTime());
                    entities.add(new ChartData((float) glu.getRetBloodglucose(), date, state));
                }
                afterChart.setData(entities, false);
                break;
        }
    }

    @Override
    public void onDeviceConnected(MonitorDevice device) {
        startTestText.setText(R.string.mon_monitoring);
        // The progress bar starts when the meter connects and runs until a reading, error or
        // disconnect stops it.
        progressBar.startProgress(30L);
        bleStatusText.setText(R.string.bt_status_connected);
    }

    @Override
    public void onDeviceDisconnected(MonitorDevice device) {
        // A disconnect during an attempt resets the button like an error does. The status text is
        // updated in either case.
        if (connecting2) {
            startTestText.setText(R.string.mon_startConnect);
            progressBar.stopProgress();
            connecting2 = false;
        }
        bleStatusText.setText(R.string.bt_status_disconnected);
    }

    @Override
    public void onDeviceConnecting(MonitorDevice device) {
        // The base class runs first. Setting the flag here blocks the period dialog until the
        // attempt ends.
        super.onDeviceConnecting(device);
        if (!connecting2) {
            connecting2 = true;
        }
        bleStatusText.setText(R.string.bt_status_connecting);
    }

    @Override
    public void updateAnalysisResult(String result) {
        // A null result keeps whatever tip text is already shown.
        if (result != null) {
            tipText.setText(result);
        }
    }

}
