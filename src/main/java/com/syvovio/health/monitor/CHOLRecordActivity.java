/*
 * Shows the cholesterol history chart and loads it page by page through CHOLRecordModel, with this
 * activity as the HTTP listener. onResume and onReachRightEdge each try a request, and a loading
 * dialog appears only when the model reports one was sent. onSuccess and onFailure both clear the
 * pending request and the dialog first. Only a successful response with code 0 is parsed, after
 * which the chart is reset to the model's full list. Scroll events from the chart are passed back
 * to the chart so it can update itself.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CHOLRecordActivity extends BaseActivity implements ChartView.OnChartScrollListener, ChartView.OnReachRightEdgeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CHOLRecordModel recordModel;

    private ChartView chartView;
    private ChartScrollView chartScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3430, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3430, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chol_record);

        recordModel = new CHOLRecordModel(this);
        // Responses for the model's requests arrive in onSuccess and onFailure below.
        recordModel.setHttpListener(this);

        // 胆固醇图表
        chartView = (ChartView) findViewById(R.id.chol_cv);
        chartView.setOnChartScrollListener(this);
        chartView.setOnReachRightEdgeListener(this);

        // 图表父scrollview
        chartScrollView = (ChartScrollView) findViewById(R.id.chart_scroll_view);
        // Registers the chart with the enclosing scroll view through addScrollerbleView.
        chartScrollView.addScrollerbleView(chartView);

    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3431, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();

        // onResume runs each time the screen returns to the foreground, so a request is attempted
        // every time; the dialog appears only when getCholHistoryData returns true.
        if (recordModel.getCholHistoryData())
            showLoadingDialog();
    }

    @Override
    public void onReachRightEdge(final ChartView cv) {
        if (PatchProxy.isSupport(new Object[]{cv}, this, changeQuickRedirect, false, 3432, new Class[]{ChartView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cv}, this, changeQuickRedirect, false, 3432, new Class[]{ChartView.class}, Void.TYPE);
            return;
        }

        // hasMoreData is checked first, so no request is made once the model reports the history
        // is exhausted.
        if (recordModel.hasMoreData() && recordModel.getCholHistoryData()) {
            showLoadingDialog(R.string.loading_more);
            showToast(R.string.loading_more);
        }
    }

    @Override
    public void onChartScroll(ChartView cv, float scaling) {
        if (PatchProxy.isSupport(new Object[]{cv, scaling}, this, changeQuickRedirect, false, 3433, new Class[]{ChartView.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cv, scaling}, this, changeQuickRedirect, false, 3433, new Class[]{ChartView.class, Float.TYPE}, Void.TYPE);
            return;
        }

        // Passes the scroll event and scale factor to the chart's own onScroll.
        chartView.onScroll(cv, scaling);
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, content, httpClient}, this, changeQuickRedirect, false, 3434,
                new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, content, httpClient}, this, changeQuickRedirect, false, 3434,
                    new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }

        super.onSuccess(requestType, statusCode, content, httpClient);

        // 先移除该请求
        recordModel.removeRequest(RequestType.CHOL_HISTORY_DATA);
        dismissLoadingDialog();

        // The body is parsed only when the HTTP status is 200 and the JSON code value is 0; any
        // other response just closes the dialog.
        if (statusCode == 200 && JsonUtils.parseCodeValue(content) == 0) {
            switch (requestType) {
                case CHOL_HISTORY_DATA: {// 历史数据
                    recordModel.dealResult(content);
                    // The chart is given the model's complete list, not just the new page.
                    chartView.setData(recordModel.getChol(), false);
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, content, httpClient, error}, this, changeQuickRedirect, false, 3435,
                new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, content, httpClient, error}, this, changeQuickRedirect, false, 3435,
                    new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }

        super.onFailure(requestType, statusCode, content, httpClient, error);

        // Clearing the pending request here allows a retry on the next resume or right-edge event.
        recordModel.removeRequest(RequestType.CHOL_HISTORY_DATA);
        dismissLoadingDialog();
    }

}
