/*
 * Drives the cholesterol monitoring screen: it shows a single reading with a state colour, keeps a
 * short chart of recent readings and lets the user start a measurement. Tapping the connect button
 * resets the display and calls startMonitor in BaseMonitorActivity. The device callbacks then flip
 * the monitoring flag: it is set and the progress arc started when a device connects, and it is
 * cleared when data arrives, an error is reported or the device disconnects. Every reading goes
 * into dataList, which feeds updateChart, and is then passed to uploadMonitorData. The model,
 * parser and DAO factories hand the base class the cholesterol-specific pieces it needs.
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
import com.syvovio.health.bluetooth.parser.CholParser;
import com.syvovio.health.bluetooth.parser.DataParser;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.BaseMonitorDao;
import com.syvovio.health.db.CHOLDao;
import com.syvovio.health.db.domain.CHOLData;
import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.view.ArcProgressBar;
import com.syvovio.health.view.ChartView;
import com.syvovio.health.view.MonitorTipPopupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class: CHOLMonitorActivity Description: 胆固醇监测
 */
public class CHOLMonitorActivity extends BaseMonitorActivity<CHOLData> {
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView helpIcon;
    MonitorTipPopupWindow tipPopup;
    private View helpView;
    private RelativeLayout connectLayout;
    private ArcProgressBar progressBar;
    private TextView startTestText;// 开始测试/测试中
    private TextView nameText;// 项目名称
    private TextView numText;// 测量数字
    private TextView unitText;// 单位
    private ChartView chartView;// 图表
    private TextView statusText;// 蓝牙连接状态
    /**
     * Whether a measurement is in progress; it keeps the connect button from restarting a test and
     * keeps the progress arc from being started or stopped twice.
     */
    private boolean monitoring = false;
    /**
     * Readings shown in the chart; live readings trim the oldest entry, but history downloads are
     * appended without trimming.
     */
    private List<CHOLData> dataList = new ArrayList<CHOLData>();
    private TextView tipText;   // 监测结果提示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a registered redirect in changeQuickRedirect, the call is
        // forwarded through accessDispatch and the body below is skipped; every method here
        // follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3415, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3415, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        setTitle(R.string.blood_fat);
        setTitleBarSplit(true);
        // 帮助按钮
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        helpIcon.setOnClickListener(this);
        // 监测按钮
        connectLayout = (RelativeLayout) findViewById(R.id.btn_chol_connectBlurtooth);
        connectLayout.setOnClickListener(this);
        progressBar = (ArcProgressBar) connectLayout.findViewById(R.id.pb_to_monitor);
        startTestText = (TextView) connectLayout.findViewById(R.id.tev_mon_chol_startTest);
        // 测量结果文本
        nameText = (TextView) findViewById(R.id.tv_chol_name);
        numText = (TextView) findViewById(R.id.tv_chol_num);
        unitText = (TextView) findViewById(R.id.tv_chol_unit);
        // 图表
        chartView = (ChartView) findViewById(R.id.cholChartView);
        // 蓝牙连接状态
        statusText = (TextView) findViewById(R.id.tv_ble_status);
        // 查看更多记录
        findViewById(R.id.tv_more_record).setOnClickListener(this);
        // 监测结果提示
        tipText = (TextView) findViewById(R.id.tv_monitor_result_tip_chol);
        // Fills the placeholder in the shared tip string with the item name, so the same resource
        // can serve other monitor screens.
        tipText.setText(String.format(getString(R.string.str_monitor_result_tip), "总胆固醇"));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chol_monitor;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3416, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3416, new Class[]{View.class}, Void.TYPE);
            return;
        }

        switch (v.getId()) {
            case R.id.iv_help:// 帮助按钮
                // The help branch has its own PatchProxy check under a separate id, so it can be
                // redirected on its own while the other branches still run.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3417, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3417, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // The horizontal inset is the help icon's right margin plus half the clicked
                // view's width.
                int margin = ((RelativeLayout.LayoutParams) helpIcon.getLayoutParams()).rightMargin;
                margin += (v.getWidth() / 2);
                // 弹出提示气泡
                int[] screenSize = CommonUtils.getScreenSize(this);
                helpView = getLayoutInflater().inflate(R.layout.popupwindow_help, null);
                View okButton = helpView.findViewById(R.id.bt);
                okButton.setOnClickListener(new PopupDismissClickListener(this));
                // The popup spans the width of the re_chol_connectBlurtooth view minus the inset
                // on both sides and is half the screen height tall. Example: a 1000px view, a 20px
                // margin and a 40px icon give an inset of 40 and a width of 920.
                tipPopup = new MonitorTipPopupWindow(helpView, findViewById(R.id.re_chol_connectBlurtooth).getWidth() - margin * 2, screenSize[1] / 2, true);
                tipPopup.setOnKeyClickListener(new KeyClickDismissListener(this));
                int[] location = new int[2];
                v.getLocationInWindow(location);
                // Places the popup at x = inset, with its top at the bottom edge of the clicked
                // view in window coordinates.
                tipPopup.showAtLocation(v, Gravity.NO_GRAVITY, margin, location[1] + v.getHeight());

                // The icon is hidden while the popup is up; this method never shows it again.
                helpIcon.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_more_record:// 更多记录
                Intent intent = new Intent();
                intent.putExtra("MONITOR_TYPE", 3);
                // A user who is not logged in is sent through openLoginActivity with the target
                // class and the prepared intent; a logged-in user goes straight to the record
                // screen.
                if (Cache.getInstance().getUser() == null) {
                    super.openLoginActivity(true, MonitorRecordActivity.class, intent);
                } else {
                    intent.setClass(this, MonitorRecordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_chol_connectBlurtooth:
                // Taps are ignored while monitoring. Otherwise the old reading is cleared to the
                // normal colour and a dash before startMonitor runs, so a stale value is not shown
                // during the new test.
                if (!monitoring) {
                    nameText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                    numText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                    unitText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
                    numText.setText(R.string.short_line);
                    startMonitor();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeviceConnecting(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 3418, new Class[]{MonitorDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 3418, new Class[]{MonitorDevice.class}, Void.TYPE);
            return;
        }

        // 显示连接状态
        statusText.setText(R.string.bt_status_connecting);

        // Clears any previous reading when a new connection begins, the same reset the connect
        // button performs.
        nameText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
        numText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
        unitText.setTextColor(getResources().getColor(R.color.chart_view_color_normal));
        numText.setText(R.string.short_line);
    }

    @Override
    public void onDeviceConnected(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 3419, new Class[]{MonitorDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 3419, new Class[]{MonitorDevice.class}, Void.TYPE);
            return;
        }

        // 显示连接状态
        if (!monitoring) {
            startTestText.setText(R.string.mon_monitoring);
            progressBar.startProgress(30L);
            monitoring = true;
        }
        statusText.setText(R.string.bt_status_connected);
    }

    @Override
    public void onDeviceDisconnected(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 3420, new Class[]{MonitorDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 3420, new Class[]{MonitorDevice.class}, Void.TYPE);
            return;
        }

        // 显示连接状态
        if (monitoring) {
            startTestText.setText(R.string.mon_startConnect);
            progressBar.stopProgress();
            monitoring = false;
        }
        statusText.setText(R.string.bt_status_disconnected);
    }

    @Override
    public void onDataAvailable(CHOLData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3421, new Class[]{CHOLData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3421, new Class[]{CHOLData.class}, Void.TYPE);
            return;
        }

        // 更新图表
        if (dataList.size() >= 7)
            removeFirstData(dataList);
        dataList.add(data);
        updateChart(dataList);
        // 显示监测结果
        numText.setText(String.valueOf(data.getRetBloodFat()));
        // The name, number and unit share one colour chosen by CHOLData.getState; a state outside
        // these three cases leaves the previous colour in place.
        switch (CHOLData.getState(data.getRetBloodFat())) {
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
        // 显示监测状态
        if (monitoring) {
            startTestText.setText(R.string.mon_startConnect);
            progressBar.stopProgress();
            monitoring = false;
        }
        // 上传监测数据
        super.uploadMonitorData(data);
    }

    @Override
    public void onDataError(int type, String diagnose) {
        if (PatchProxy.isSupport(new Object[]{type, diagnose}, this, changeQuickRedirect, false, 3422, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, diagnose}, this, changeQuickRedirect, false, 3422, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }

        // An error only ends the running test; the displayed value and chart are left as they
        // were.
        if (monitoring) {
            startTestText.setText(R.string.mon_startConnect);
            progressBar.stopProgress();
            monitoring = false;
        }
    }

    @Override
    public BaseMonitorModel<CHOLData> getMoinotrModel() {
        // Builds a new CHOLMonitorModel on each call, bound to this activity as its Context.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3423, new Class[0], BaseMonitorModel.class) ?
                (BaseMonitorModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3423,
                        new Class[0], BaseMonitorModel.class) : new CHOLMonitorModel(this);
    }

    @Override
    public DataParser getDataParser(MonitorDevice device) {
        // Each call creates a new CholParser for the given device.
        return PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 3424, new Class[]{MonitorDevice.class}, DataParser.class) ? (DataParser) PatchProxy
                .accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 3424, new Class[]{MonitorDevice.class}, DataParser.class) : new CholParser(
                device);
    }

    @Override
    public BaseMonitorDao<CHOLData> getDataDao() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3425, new Class[0], BaseMonitorDao.class) ? (BaseMonitorDao) PatchProxy
                .accessDispatch(new Object[0], this, changeQuickRedirect, false, 3425, new Class[0], BaseMonitorDao.class) : new CHOLDao(this);
    }

    @Override
    public void onHistoryDataDownloaded(List<CHOLData> succeedList, List<CHOLData> failList) {
        if (PatchProxy.isSupport(new Object[]{succeedList, failList}, this, changeQuickRedirect, false, 3426, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{succeedList, failList}, this, changeQuickRedirect, false, 3426, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }

        // Null or empty results are ignored; the rest are added after any live readings and the
        // chart is redrawn.
        if (succeedList != null && succeedList.size() > 0) {
            dataList.addAll(succeedList);
            updateChart(dataList);
        }
    }

    /**
     * 更新图表
     */
    private void updateChart(List<CHOLData> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 3427, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 3427, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Rebuilds the whole chart series from dataList on every call; each reading becomes a
        // float value with its detect time and state.
        List<ChartData> list = new ArrayList<ChartData>();
        for (CHOLData data : dataList) {
            Date date = new Date(data.getDetectTime());
            float chol = data.getRetBloodFat();
            list.add(new ChartData(chol, date, CHOLData.getState(chol)));
        }

        // The chart receives a new list each time, so it does not share dataList with this
        // activity.
        chartView.setData(list, false);
    }

    @Override
    public void updateAnalysisResult(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3428, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 3428, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // A null result keeps the default tip set in onCreate.
        if (result != null) {
            tipText.setText(result);
        }
    }
}
