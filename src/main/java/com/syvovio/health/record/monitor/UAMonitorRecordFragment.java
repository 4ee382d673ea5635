/*
 * Shows a uric acid history curve in a ChartView and loads its data in pages through
 * UARecordModel. onActivityCreated wires up the chart, its scroll container and the model, then
 * requests the first page behind a loading dialog. Reaching the chart's right edge requests
 * another page while the model reports that more data remains. Replies arrive in onSuccess and
 * onFailure, which clear the pending UA_HISTORY_DATA request, dismiss the dialog, and on success
 * pass the parsed values to the chart.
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
import com.syvovio.health.monitor.UARecordModel;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ChartScrollView;
import com.syvovio.health.view.ChartView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 尿酸监测曲线
 */
public class UAMonitorRecordFragment extends BaseFragment implements ChartView.OnChartScrollListener, ChartView.OnReachRightEdgeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChartView chartView;// 尿酸曲线

    private ChartScrollView chartScrollView;// 可以使整体Layout滚动
    /**
     * Created in onActivityCreated before any chart listener is registered, so the callbacks below
     * find it already set.
     */
    private UARecordModel recordModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a Robust patch is registered for this method id, the call is handed to it and the
        // code below is skipped; every method in this class opens with the same guard under its
        // own id.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3942, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3942, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ua_monitor_record, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3943, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3943, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // The model gets this fragment as its HTTP listener before any request is sent, so its
        // responses reach onSuccess and onFailure.
        recordModel = new UARecordModel(getActivity());
        recordModel.setHttpListener(this);
        // The views are looked up through the activity rather than this fragment's own view, so
        // these ids must be unique in the activity's whole layout.
        chartView = (ChartView) getActivity().findViewById(R.id.ua_cv);
        chartView.setDecimalPointSize(3);// 设置3位小数
        chartView.setOnChartScrollListener(this); // 添加前后左右滚动监听器
        chartView.setOnReachRightEdgeListener(this);// 添加滚到最右侧边缘监听器
        chartScrollView = (ChartScrollView) getActivity().findViewById(R.id.chart_scroll_view);
        chartScrollView.addScrollerbleView(chartView);

        ((BaseActivity) getActivity()).showLoadingDialog();
        // The loading dialog shown just above stays up until onSuccess or onFailure dismisses it.
        recordModel.getUaHistoryData();
    }

    @Override
    public void onReachRightEdge(ChartView chartView) {
        if (PatchProxy.isSupport(new Object[]{chartView}, this, changeQuickRedirect, false, 3944, new Class[]{ChartView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chartView}, this, changeQuickRedirect, false, 3944, new Class[]{ChartView.class}, Void.TYPE);
            return;
        }

        // A new page is requested only while the model reports more data, and the dialog and toast
        // appear only if getUaHistoryData returns true; a false return shows nothing.
        if (recordModel.hasMoreData() && recordModel.getUaHistoryData()) {
            ((BaseActivity) getActivity()).showLoadingDialog(R.string.loading_more);
            showToast(R.string.loading_more);
        }
    }

    @Override
    public void onChartScroll(ChartView chartView, float distanceX) {
        if (PatchProxy.isSupport(new Object[]{chartView, distanceX}, this, changeQuickRedirect, false, 3945, new Class[]{ChartView.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chartView, distanceX}, this, changeQuickRedirect, false, 3945, new Class[]{ChartView.class, float.class}, Void.TYPE);
            return;
        }

        // Forwards to this fragment's own chartView field rather than the chart that raised the
        // event, passing the scrolled distance through unchanged.
        this.chartView.onScroll(chartView, distanceX);
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String responseString, HttpClientWrapper httpClientWrapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, responseString, httpClientWrapper}, this, changeQuickRedirect, false, 3946, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, responseString, httpClientWrapper}, this, changeQuickRedirect, false, 3946, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }

        // Replies that arrive after the fragment is detached are dropped, since getActivity()
        // would then return null.
        if (isAdded()) {
            super.onSuccess(requestType, statusCode, responseString, httpClientWrapper);
            // The request is cleared and the dialog dismissed whether or not the response holds
            // usable data.
            recordModel.removeRequest(RequestType.UA_HISTORY_DATA);
            ((BaseActivity) getActivity()).dismissLoadingDialog();

            // Only HTTP 200 with a parsed JSON code of 0 counts as data; any other reply just
            // closes the dialog and leaves the chart as it was.
            if (statusCode == 200 && JsonUtils.parseCodeValue(responseString) == 0) {
                switch (requestType) {
                    case UA_HISTORY_DATA:
                        recordModel.dealResult(responseString);
                        chartView.setData(recordModel.getUa(), true);
                        break;
                }
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String responseString, HttpClientWrapper httpClientWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, responseString, httpClientWrapper, error}, this, changeQuickRedirect, false, 3948, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, responseString, httpClientWrapper, error}, this, changeQuickRedirect, false, 3948, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }

        if (isAdded()) {
            super.onFailure(requestType, statusCode, responseString, httpClientWrapper, error);
            // A failure clears the same request and dialog as a success but does not touch the
            // chart.
            recordModel.removeRequest(RequestType.UA_HISTORY_DATA);
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3947, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        HttpClientWrapper.cancel(RequestType.CHOL_HISTORY_DATA);
    }
}
