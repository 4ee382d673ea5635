/*
 * Shows the blood-pressure history as three charts filled from a server request. onResume asks the
 * model to fetch history and shows a loading dialog only when that call returns true; onSuccess
 * and onFailure both clear the pending request and dismiss the dialog. A response with status 200
 * and code 0 is parsed by the model, whose three series are then set on the charts. A scroll on
 * any chart is forwarded to all three, and reaching the right edge asks for more history while the
 * model reports more.
 */
package com.syvovio.health.monitor;

import android.os.Bundle;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ChartScrollView;
import com.syvovio.health.view.ChartView;

public class BPRecordActivity extends BaseActivity implements ChartView.OnChartScrollListener, ChartView.OnReachRightEdgeListener {

    private BPRecordModel recordModel;

    private ChartView diastolicChart;
    private ChartView systolicChart;
    private ChartView pulseChart;

    private ChartScrollView chartScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_record);
        recordModel = new BPRecordModel(this);
        // Makes this activity the receiver of the model's responses through the onSuccess and
        // onFailure overrides below.
        recordModel.setHttpListener(this);
        diastolicChart = (ChartView) findViewById(R.id.diastolic_cv);
        systolicChart = (ChartView) findViewById(R.id.systolic_cv);
        pulseChart = (ChartView) findViewById(R.id.pulse_cv);

        // Every chart is registered for both the scroll and the right-edge callbacks, split across
        // these two groups of calls.
        diastolicChart.setOnChartScrollListener(this);
        systolicChart.setOnChartScrollListener(this);
        pulseChart.setOnReachRightEdgeListener(this);

        diastolicChart.setOnReachRightEdgeListener(this);
        systolicChart.setOnReachRightEdgeListener(this);
        pulseChart.setOnChartScrollListener(this);

        chartScrollView = (ChartScrollView) findViewById(R.id.chart_scroll_view);
        chartScrollView.addScrollerbleView(diastolicChart);
        chartScrollView.addScrollerbleView(systolicChart);
        chartScrollView.addScrollerbleView(pulseChart);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (recordModel.getBpHistoryData()) {
            showLoadingDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode,
                          String rawResponse, HttpClientWrapper httpClient) {
        super.onSuccess(requestType, statusCode, rawResponse, httpClient);
        // Cleared on success and on failure alike, before any check of the response.
        recordModel.removeRequest(RequestType.BP_HISTORY_DATA);
        dismissLoadingDialog();
        // A non-200 status or a nonzero code parsed from the body leaves the charts as they were.
        if (statusCode != 200 || JsonUtils.parseCodeValue(rawResponse) != 0) {
            return;
        }
        switch (requestType) {
            case BP_HISTORY_DATA:
                recordModel.dealResult(rawResponse);
                diastolicChart.setData(recordModel.getDiastolic(), false);
                systolicChart.setData(recordModel.getSystolic(), false);
                pulseChart.setData(recordModel.getPulse(), false);
                break;
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode,
                          String rawResponse, HttpClientWrapper httpClient,
                          Throwable error) {
        super.onFailure(requestType, statusCode, rawResponse, httpClient, error);
        recordModel.removeRequest(RequestType.BP_HISTORY_DATA);
        dismissLoadingDialog();
    }

    @Override
    public void onChartScroll(ChartView chartView, float dx) {
        // All three charts, including the one that scrolled, get the source chart and the offset.
        diastolicChart.onScroll(chartView, dx);
        systolicChart.onScroll(chartView, dx);
        pulseChart.onScroll(chartView, dx);
    }

    @Override
    public void onReachRightEdge(ChartView chartView) {
        // getBpHistoryData is called only when hasMoreData is true, and the loading toast appears
        // only when that call returns true.
        if (recordModel.hasMoreData() && recordModel.getBpHistoryData()) {
            showToast(R.string.loading_more);
        }
    }
}
