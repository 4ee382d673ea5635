/*
 * Shows paged uric acid history in a scrollable chart. Loading starts on resume and again each
 * time the chart reaches its right edge, as long as the model reports more data. Each successful
 * response is merged by the model, and the chart is redrawn from the model's full accumulated
 * list. Both network callbacks clear the model's pending-request mark before anything else.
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

//尿酸历史测量数据
public class UARecordActivity extends BaseActivity implements ChartView.OnChartScrollListener, ChartView.OnReachRightEdgeListener {
    private UARecordModel model;
    private ChartView chartView;
    private ChartScrollView chartScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ua_record);

        model = new UARecordModel(this);
        model.setHttpListener(this);
        chartView = (ChartView) findViewById(R.id.ua_cv);
        chartView.setDecimalPointSize(3); //三位小数
        chartView.setOnChartScrollListener(this);
        chartView.setOnReachRightEdgeListener(this);

        chartScrollView = (ChartScrollView) findViewById(R.id.chart_scroll_view);
        chartScrollView.addScrollerbleView(chartView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading dialog appears only when a request was actually sent; if one is already
        // pending, the call returns false.
        if (model.getUaHistoryData())
            showLoadingDialog();
    }

    @Override
    public void onReachRightEdge(ChartView chartView) {
        // hasMoreData is checked first, so no request is made once every record has been loaded.
        if (model.hasMoreData() && model.getUaHistoryData()) {
            showLoadingDialog(R.string.loading_more);
            showToast(R.string.loading_more);
        }
    }

    @Override
    public void onChartScroll(ChartView chartView, float offset) {
        this.chartView.onScroll(chartView, offset);
    }

    @Override
    public void onSuccess(RequestType type, int responseCode, String content, HttpClientWrapper client) {
        super.onSuccess(type, responseCode, content, client);
        // The pending mark is cleared before the status checks, so after a non-200 status or a
        // non-zero code the next edge reach can send the request again.
        model.removeRequest(RequestType.UA_HISTORY_DATA);
        dismissLoadingDialog();
        if (responseCode != 200 || JsonUtils.parseCodeValue(content) != 0)
            return;
        switch (type) {
            case UA_HISTORY_DATA:
                model.dealResult(content);
                chartView.setData(model.getUa(), false);
                break;
        }
    }

    @Override
    public void onFailure(RequestType type, int responseCode, String content, HttpClientWrapper client, Throwable e) {
        super.onFailure(type, responseCode, content, client, e);
        model.removeRequest(RequestType.UA_HISTORY_DATA);
        dismissLoadingDialog();
    }
}
