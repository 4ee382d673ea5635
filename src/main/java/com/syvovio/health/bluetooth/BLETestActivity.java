/*
 * Test screen for a fetal-heart Bluetooth monitor built on BaseMonitorActivity, which gets a
 * FetalHeartParser, an FHMonitorModel and an FHDao from the factory methods at the end. A click
 * starts monitoring, and the connection callbacks report state in the state view. Each parsed
 * FHData is collected in fhDataList and counted in the value view. On disconnect each collected
 * reading is written to a WAV file and its path is listed. HTTP results, downloaded history and
 * analysis results are ignored.
 */
package com.syvovio.health.bluetooth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.bluetooth.parser.DataParser;
import com.syvovio.health.bluetooth.parser.FetalHeartParser;
import com.syvovio.health.db.BaseMonitorDao;
import com.syvovio.health.db.FHDao;
import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.monitor.BaseMonitorActivity;
import com.syvovio.health.monitor.BaseMonitorModel;
import com.syvovio.health.monitor.FHMonitorModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试类，用于检查蓝牙功能
 */
public class BLETestActivity extends BaseMonitorActivity<FHData> implements View.OnClickListener {

    /**
     * Checked at the start of each non-empty overriding method here except getContentViewId: if
     * PatchProxy reports a replacement for the method's id, the call is dispatched to it and the
     * local code is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Readings of the current connection; null until onDeviceConnected first runs, and replaced by
     * a new empty list on each later connection.
     */
    private List<FHData> fhDataList;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 525, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 525, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(bundle);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ble_test;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 526, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 526, new Class[]{View.class}, void.class);
        } else {
            // The click is handed to the base class's monitoring start; no view id is checked.
            startMonitor();
        }
    }

    @Override
    public void onDeviceConnecting(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 527, new Class[]{MonitorDevice.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 527, new Class[]{MonitorDevice.class}, void.class);
        } else {
            ((TextView) findViewById(R.id.state)).setText("设备连接中..." + device.getName());
            ((TextView) findViewById(R.id.value)).setText(null);
        }
    }

    @Override
    public void onDeviceConnected(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 528, new Class[]{MonitorDevice.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 528, new Class[]{MonitorDevice.class}, void.class);
        } else {
            ((TextView) findViewById(R.id.state)).setText("设备已连接：" + device.getName());
            // A fresh list per connection, so the files written at the next disconnect cover only
            // readings from this connection.
            fhDataList = new ArrayList<>();
        }
    }

    @Override
    public void onDeviceDisconnected(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 529, new Class[]{MonitorDevice.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 529, new Class[]{MonitorDevice.class}, void.class);
        } else {
            ((TextView) findViewById(R.id.state)).setText("设备断开连接：" + device.getName());
            // Null means no connection ever completed, so there is nothing to save and only the
            // state text changes.
            if (fhDataList != null) {
                TextView v = (TextView) findViewById(R.id.value);
                // Clears the value view so it ends up listing just the saved file paths, one line
                // per reading, in arrival order.
                v.setText(null);
                for (FHData fhData: fhDataList) {
                    File file = fhData.saveHeartRateWavToFile(this);
                    // A reading whose save returns null adds no line; the others append their
                    // absolute path.
                    if (file != null) {
                        v.setText(v.getText() + "\n得到数据: " + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    @Override
    public void onDataAvailable(FHData fhData) {
        if (PatchProxy.isSupport(new Object[]{fhData}, this, changeQuickRedirect, false, 530, new Class[]{FHData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fhData}, this, changeQuickRedirect, false, 530, new Class[]{FHData.class}, void.class);
        } else {
            // Expects onDeviceConnected to have run first, since that is what creates the list.
            fhDataList.add(fhData);
            TextView v = (TextView) findViewById(R.id.value);
            // Appends a running count; for example, the third reading of a connection adds a line
            // ending in 3.
            v.setText(v.getText() + "\n得到数据" + fhDataList.size());
        }
    }

    /**
     * Errors replace the value view's text, discarding the count lines shown so far.
     */
    @Override
    public void onDataError(int errorCode, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 531, new Class[]{int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 531, new Class[]{int.class, String.class}, void.class);
        } else {
            ((TextView) findViewById(R.id.value)).setText("设备数据解析错误：" + errorCode + ", " + errorMessage);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // We don't upload FH data for this test activity.
    /////////////////////////////////////////////////////////////////////////

    @Override
    public void onSuccess(RequestType type, int statusCode, String responseString, HttpClientWrapper httpclient) {
    }

    /**
     * Upload results are not acted on for success or failure, so a failed request changes nothing
     * on screen.
     */
    @Override
    public void onFailure(RequestType type, int statusCode, String responseString, HttpClientWrapper httpclient, Throwable error) {
    }

    /**
     * Downloaded history and data queued for upload are ignored.
     */
    @Override
    public void onHistoryDataDownloaded(List<FHData> list, List<FHData> dataToUpload) {
    }

    @Override
    public void updateAnalysisResult(String analysisResult) {
    }

    /////////////////////////////////////////////////////////////////////////

    @Override
    public DataParser getDataParser(MonitorDevice monitorDevice) {
        if (PatchProxy.isSupport(new Object[]{monitorDevice}, this, changeQuickRedirect, false, 532, new Class[]{MonitorDevice.class}, DataParser.class)) {
            return (DataParser) PatchProxy.accessDispatch(new Object[]{monitorDevice}, this, changeQuickRedirect, false, 532, new Class[]{MonitorDevice.class}, DataParser.class);
        }
        // A new parser is built for each device passed in.
        return new FetalHeartParser(monitorDevice);
    }

    @Override
    public BaseMonitorModel<FHData> getMoinotrModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 533, new Class[0], BaseMonitorModel.class)) {
            return (BaseMonitorModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 533, new Class[0], BaseMonitorModel.class);
        }
        // Each call returns a new model built with this activity.
        return new FHMonitorModel(this);
    }

    @Override
    public BaseMonitorDao<FHData> getDataDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 534, new Class[0], BaseMonitorDao.class)) {
            return (BaseMonitorDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 534, new Class[0], BaseMonitorDao.class);
        }
        // Each call returns a new DAO built with this activity.
        return new FHDao(this);
    }
}
