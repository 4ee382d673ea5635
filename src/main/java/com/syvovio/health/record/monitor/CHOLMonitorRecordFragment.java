/*
 * Shows the cholesterol history as a single chart inside a ChartScrollView, loading it through a
 * CHOLRecordModel. onActivityCreated wires the chart and sends the first request behind a loading
 * dialog. onSuccess parses a good reply into the chart, while onFailure only clears the loading
 * state. Reaching the chart's right edge requests more history while the model reports there is
 * more.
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
import com.syvovio.health.monitor.CHOLRecordModel;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ChartScrollView;
import com.syvovio.health.view.ChartView;

public class CHOLMonitorRecordFragment extends BaseFragment
        implements ChartView.OnChartScrollListener, ChartView.OnReachRightEdgeListener {

    private CHOLRecordModel recordModel;

    private ChartView cholChart;
    private ChartScrollView chartScrollView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_chol_monitor_record, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model must exist and have this fragment as its listener before the request at the
        // end of this method, because replies come back through onSuccess and onFailure.
        recordModel = new CHOLRecordModel(getActivity());

        recordModel.setHttpListener(this);
        cholChart = (ChartView) getActivity().findViewById(R.id.chol_cv);

        cholChart.setOnChartScrollListener(this);
        cholChart.setOnReachRightEdgeListener(this);

        chartScrollView = (ChartScrollView) getActivity().findViewById(R.id.chart_scroll_view);

        chartScrollView.addScrollerbleView(cholChart);
        ((BaseActivity) getActivity()).showLoadingDialog();
        recordModel.getCholHistoryData();
    }

    @Override
    public void onReachRightEdge(ChartView view) {
        if (recordModel.hasMoreData()) {
            // The loading dialog and the toast appear only when the request call returns true. The
            // dialog is dismissed by the next onSuccess or onFailure.
            if(recordModel.getCholHistoryData()) {
                ((BaseActivity) getActivity()).showLoadingDialog(R.string.loading_more);
                showToast(R.string.loading_more);
            }
        }
    }

    @Override
    public void onChartScroll(ChartView view, float delta) {
        // With only one chart, the scroll is passed straight back to that chart.
        cholChart.onScroll(view, delta);
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String responseString, HttpClientWrapper requestWrapper) {
        // This check skips replies that arrive after the fragment has left its activity, where
        // getActivity() would return null.
        if (isAdded()) {
            super.onSuccess(type, statusCode, responseString, requestWrapper);
            // Cleanup happens before the status and JSON code check, so a rejected reply still
            // dismisses the dialog but leaves the chart unchanged.
            recordModel.removeRequest(RequestType.CHOL_HISTORY_DATA);
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            if (statusCode != 200 || JsonUtils.parseCodeValue(responseString) != 0) return;
            switch (type) {
                case CHOL_HISTORY_DATA:
                    recordModel.dealResult(responseString);
                    cholChart.setData(recordModel.getChol(), true);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any history request still pending when the fragment is destroyed.
        HttpClientWrapper.cancel(RequestType.CHOL_HISTORY_DATA);
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String responseString, HttpClientWrapper requestWrapper,
                          Throwable throwable) {
        if (isAdded()) {
            super.onFailure(type, statusCode, responseString, requestWrapper, throwable);
            recordModel.removeRequest(RequestType.CHOL_HISTORY_DATA);
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }
}
