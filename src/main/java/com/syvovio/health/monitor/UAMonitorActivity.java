/*
 * Drives the serum uric acid measurement screen on top of the generic monitor base. A tap on the
 * connect area starts a measurement, and device callbacks update the Bluetooth status and an arc
 * progress animation. Each reading updates the value, its colour band and a chart of recent
 * results before it is uploaded. The monitoring flag is the state shared by start, connect,
 * disconnect, data and error events, so the progress is neither restarted nor stopped twice. The
 * base class gets a UA-specific model, parser and DAO from factory methods, and history downloads
 * feed the same recent list.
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
import com.syvovio.health.bluetooth.parser.DataParser;
import com.syvovio.health.bluetooth.parser.UricAcidParser;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.BaseMonitorDao;
import com.syvovio.health.db.UADao;
import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.UAData;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.view.ArcProgressBar;
import com.syvovio.health.view.ChartView;
import com.syvovio.health.view.MonitorTipPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 血尿酸检测界面
 */
public class UAMonitorActivity extends BaseMonitorActivity<UAData> {

    /**
     * Hidden while the help popup is open; the popup's button makes it visible again.
     */
    ImageView helpView;
    /**
     * Rebuilt on every help tap; the dismiss button's listener reads this field, so it acts on the
     * latest popup.
     */
    MonitorTipPopupWindow helpPopup;
    private View helpPopupView;
    private RelativeLayout connectLayout;
    private TextView startTestText, nameText, numText, unitText, bleStatusText, tipText;
    private ArcProgressBar progressBar;
    private ChartView chartView;

    /**
     * True from connection until a reading, an error or a disconnect. It blocks new measurements
     * and keeps the button text and progress from being started or stopped twice.
     */
    private boolean monitoring = false;

    /**
     * Readings drawn in the chart. Live readings call removeFirstData once the list holds seven or
     * more, while history downloads append without trimming.
     */
    private List<UAData> recentData = new ArrayList<UAData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.serum_uric_acid);
        setTitleBarSplit(true);

        helpView = (ImageView) findViewById(R.id.iv_help);
        helpView.setOnClickListener(this);

        connectLayout = (RelativeLayout) findViewById(R.id.btn_ua_connectBlurtooth);
        connectLayout.setOnClickListener(this);
        progressBar = (ArcProgressBar) connectLayout.findViewById(R.id.pb_to_monitor);
        startTestText = (TextView) connectLayout.findViewById(R.id.tev_mon_ua_startTest);
        nameText = (TextView) findViewById(R.id.tv_ua_name);
        numText = (TextView) findViewById(R.id.tv_ua_num);
        unitText = (TextView) findViewById(R.id.tv_ua_unit);

        chartView = (ChartView) findViewById(R.id.uaChartView);
        // Uric acid values are drawn with three decimal places.
        chartView.setDecimalPointSize(3);
        bleStatusText = (TextView) findViewById(R.id.tv_ble_status);
        findViewById(R.id.tv_more_record).setOnClickListener(this);

        tipText = (TextView) findViewById(R.id.tv_monitor_result_tip_ua);
        // The hint starts as the generic result tip naming this measurement, until
        // updateAnalysisResult replaces it with a non-null text.
        tipText.setText(String.format(getString(R.string.str_monitor_result_tip), getString(R.string.serum_uric_acid)));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ua_monitor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ua_connectBlurtooth:
                // Taps during a running measurement are ignored.
                if (!monitoring) {
                    startMonitor();
                }
                break;
            case R.id.iv_help:
                // The popup is inset on both sides by the icon's right margin plus half its width.
                // For example, a 16 px margin and a 40 px icon give xoff2 = 36, so the popup is 72
                // px narrower than the connect area and is placed 36 px from the left, just below
                // the icon.
                int rmght2 = ((RelativeLayout.LayoutParams) helpView.getLayoutParams()).rightMargin;
                int xoff2 = rmght2 + v.getWidth() / 2;
                helpPopupView = getLayoutInflater().inflate(R.layout.popupwindow_help, null);
                helpPopupView.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpPopup.dismiss();
                        helpView.setVisibility(View.VISIBLE);
                    }
                });
                // A new content view and popup are built on each tap, replacing the references
                // from any earlier tap.
                helpPopup = new MonitorTipPopupWindow(helpPopupView, findViewById(R.id.re_ua_connectBlurtooth).getWidth() - xoff2 * 2, CommonUtils.getScreenSize(this)[1] / 2, true);
                helpPopup.setOnKeyClickListener(new UATipKeyClickListener(this));
                int[] iloc = new int[2];
                v.getLocationInWindow(iloc);
                helpPopup.showAtLocation(v, Gravity.NO_GRAVITY, xoff2, iloc[1] + v.getHeight());
                helpView.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_more_record:
                Intent i = new Intent();
                // The record screen is opened with MONITOR_TYPE 2. Without a logged-in user,
                // openLoginActivity receives the target class and the same intent instead.
                i.putExtra("MONITOR_TYPE", 2);
                if (Cache.getInstance().getUser() == null) {
                    openLoginActivity(true, MonitorRecordActivity.class, i);
                } else {
                    i.setClass(this, MonitorRecordActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    public void onDeviceConnecting(MonitorDevice device) {
        super.onDeviceConnecting(device);
        bleStatusText.setText(R.string.bt_status_connecting);
    }

    @Override
    public void onDeviceConnected(MonitorDevice device) {
        // A repeated connect callback during a measurement only refreshes the status text and does
        // not restart the progress.
        if (!monitoring) {
            startTestText.setText(R.string.mon_monitoring);
            progressBar.startProgress(30L);
            monitoring = true;
        }
        bleStatusText.setText(R.string.bt_status_connected);
    }

    @Override
    public void onDeviceDisconnected(MonitorDevice device) {
        // A disconnect mid-measurement resets the button text and progress, so the user can start
        // again.
        if (monitoring) {
            startTestText.setText(R.string.mon_startConnect);
            progressBar.stopProgress();
            monitoring = false;
        }
        bleStatusText.setText(R.string.bt_status_disconnected);
    }

    @Override
    public void onDataAvailable(UAData data) {
        // Once seven or more readings are held, removeFirstData is called before adding; for
        // example, a list of 7 goes to 6 and then back to 7.
        if (recentData.size() >= 7) {
            removeFirstData(recentData);
        }
        recentData.add(data);
        updateChart(recentData);
        numText.setText(String.valueOf(data.getRetBlooduricacid()));

        // The state from UAData.getState picks one colour for the name, value and unit; a state
        // outside these three cases leaves the colours unchanged.
        switch (UAData.getState(data.getRetBlooduricacid())) {
            case DANGER:
                nameText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                numText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                unitText.setTextColor(getResources().getColor(R.color.chart_view_color_danger));
                break;
            case WARNING:
                nameText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                numText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                unitText.setTextColor(getResources().getColor(R.color.chart_view_color_warning));
                break;
            case NORMAL:
                nameText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                numText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                unitText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                break;
        }

        // A reading ends the measurement, so the button and progress are reset before
        // uploadMonitorData is called.
        if (monitoring) {
            startTestText.setText(R.string.mon_startConnect);
            progressBar.stopProgress();
            monitoring = false;
        }

        uploadMonitorData(data);
    }

    @Override
    public void onDataError(int code, String error) {
        // An error only ends the measurement; the shown value and chart keep their last state.
        if (monitoring) {
            startTestText.setText(R.string.mon_startConnect);
            progressBar.stopProgress();
            monitoring = false;
        }
    }

    /**
     * The base activity gets its model, parser and DAO from these factory methods, and each call
     * builds a new instance.
     */
    @Override
    public BaseMonitorModel<UAData> getMoinotrModel() {
        return new UAMonitorModel(this);
    }

    @Override
    public DataParser getDataParser(MonitorDevice device) {
        return new UricAcidParser(device);
    }

    @Override
    public BaseMonitorDao<UAData> getDataDao() {
        return new UADao(this);
    }

    @Override
    public void onHistoryDataDownloaded(List<UAData> add2db, List<UAData> recent) {
        // Downloaded history is appended without the seven-item trim; a null or empty batch leaves
        // the chart untouched.
        if (add2db != null && add2db.size() > 0) {
            recentData.addAll(add2db);
            updateChart(recentData);
        }
    }

    /**
     * Rebuilds the whole chart from the list on each call, turning each reading into its value,
     * detect time as a Date and its state band.
     */
    private void updateChart(final List<UAData> datas) {
        List<ChartData> chartDatas = new ArrayList<ChartData>();
        for (UAData d : datas) {
            Date cd = new Date(d.getDetectTime());
            float ua = d.getRetBlooduricacid();
            ChartData cda = new ChartData(
                    ua,
                    cd,
                    UAData.getState(ua)
            );
            chartDatas.add(cda);
        }
        chartView.setData(chartDatas, false);
    }

    @Override
    public void updateAnalysisResult(String s) {
        if (s != null) {
            tipText.setText(s);
        }
    }
}
