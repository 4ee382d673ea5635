/*
 * Shows the blood pressure history as three charts (diastolic, systolic, pulse) that scroll
 * together. Once the activity exists, the fragment builds a BPRecordModel, registers itself as its
 * HTTP listener, wires the charts and requests history behind a loading dialog. Replies come back
 * through onSuccess and onFailure. Reaching any chart's right edge asks for more history while the
 * model reports there is more.
 */
package com.syvovio.health.record.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.monitor.BPRecordModel;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ChartScrollView;
import com.syvovio.health.view.ChartView;

public class BPMonitorRecordFragment extends BaseFragment
        implements ChartView.OnChartScrollListener, ChartView.OnReachRightEdgeListener {

    /**
     * Holds the requests and the parsed series; it is null until onActivityCreated runs.
     */
    private BPRecordModel recordModel;

    private ChartView diastolicChart;
    private ChartView systolicChart;
    private ChartView pulseChart;
    private ChartScrollView chartScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_bp_monitor_record, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recordModel = new BPRecordModel(getActivity());

        recordModel.setHttpListener(this);
        // The charts are found through the activity's view tree, which by now holds the layout
        // inflated in onCreateView.
        diastolicChart = (ChartView) getActivity().findViewById(R.id.diastolic_cv);
        systolicChart = (ChartView) getActivity().findViewById(R.id.systolic_cv);
        pulseChart = (ChartView) getActivity().findViewById(R.id.pulse_cv);

        // Every chart gets both listeners, so scrolling any one moves the others and reaching the
        // right edge of any one can load more.
        diastolicChart.setOnChartScrollListener(this);
        systolicChart.setOnChartScrollListener(this);
        pulseChart.setOnReachRightEdgeListener(this);

        diastolicChart.setOnReachRightEdgeListener(this);
        systolicChart.setOnReachRightEdgeListener(this);
        pulseChart.setOnChartScrollListener(this);

        chartScrollView = (ChartScrollView) getActivity().findViewById(R.id.chart_scroll_view);

        chartScrollView.addScrollerbleView(diastolicChart);
        chartScrollView.addScrollerbleView(systolicChart);
        chartScrollView.addScrollerbleView(pulseChart);

        ((BaseActivity) getActivity()).showLoadingDialog();
        // The dialog shown above is dismissed in onSuccess or onFailure, whichever ends this
        // request.
        recordModel.getBpHistoryData();
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String responseString, HttpClientWrapper requestWrapper) {
        // A reply can arrive after the fragment has left its activity, when getActivity() would be
        // null and the casts below would fail.
        if (isAdded()) {
            super.onSuccess(type, statusCode, responseString, requestWrapper);
            // Cleanup runs before the status and JSON code check, so an HTTP error or a nonzero
            // code still clears the loading state but leaves the charts as they were.
            recordModel.removeRequest(RequestType.BP_HISTORY_DATA);
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            if (statusCode != 200 || JsonUtils.parseCodeValue(responseString) != 0) return;
            switch (type) {
                case BP_HISTORY_DATA:
                    recordModel.dealResult(responseString);
                    diastolicChart.setData(recordModel.getDiastolic(), true);
                    systolicChart.setData(recordModel.getSystolic(), true);
                    pulseChart.setData(recordModel.getPulse(), true);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpClientWrapper.cancel(RequestType.BP_HISTORY_DATA);
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String responseString, HttpClientWrapper requestWrapper,
                          Throwable throwable) {
        if (isAdded()) {
            super.onFailure(type, statusCode, responseString, requestWrapper, throwable);
            recordModel.removeRequest(RequestType.BP_HISTORY_DATA);
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    // Keeps all three charts scrolled in step with the one the user moved.
    @Override
    public void onChartScroll(ChartView view, float delta) {
        // The chart that scrolled is passed as the source to all three, itself included.
        diastolicChart.onScroll(view, delta);
        systolicChart.onScroll(view, delta);
        pulseChart.onScroll(view, delta);
    }

    @Override
    public void onReachRightEdge(ChartView view) {
        // The toast appears only when the request call returns true.
        if (recordModel.hasMoreData()) {
            if (recordModel.getBpHistoryData()) showToast(R.string.loading_more);
        }
    }
}
