/*
 * Shows three blood-glucose history charts, one for each reading category, each filled page by
 * page through GLURecordModel. The numbers 0, 1 and 2 tie a chart to requestTypes[i] and to the
 * model slot with the same number, and onActivityCreated, onSuccess and onReachRightEdge must all
 * keep that same pairing. onActivityCreated requests the first page for all three. Each response
 * goes to dealResult, and the matching chart then gets that category's list from the model. When a
 * chart is scrolled to its right edge, the model is asked for that chart's next page.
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
import com.syvovio.health.monitor.GLURecordModel;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ChartScrollView;
import com.syvovio.health.view.ChartView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpURLConnection;

/**
 * 血糖
 *
 */
public class GLUMonitorRecordFragment extends BaseFragment implements ChartView.OnReachRightEdgeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private GLURecordModel monitorModel;
    /**
     * A type's position here is the index passed to getGluHistoryData, dealResult and hasMoreData
     * for the same chart.
     */
    private RequestType[] requestTypes
            = new RequestType[]{RequestType.GLU_HISTORY_DATA_NOTHING,
            RequestType.GLU_HISTORY_DATA_EAT_BEFORE,
            RequestType.GLU_HISTORY_DATA_EAT_AFTER};

    private ChartView nothingChart;
    private ChartView eatBeforeChart;
    private ChartView eatAfterChart;
    private ChartScrollView chartScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, changeQuickRedirect, false, 3932, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, changeQuickRedirect, false, 3932, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
        }
        return inflater.inflate(R.layout.fragment_glu_monitor_record,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3933, new Class[] { Bundle.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3933, new Class[] { Bundle.class }, void.class);
        } else {
            super.onActivityCreated(savedInstanceState);
            monitorModel = new GLURecordModel(getActivity());
            monitorModel.setHttpListener(this);
            nothingChart = (ChartView) getActivity().findViewById(R.id.nothing_cv);
            eatBeforeChart = (ChartView) getActivity().findViewById(R.id.eat_before_cv);
            eatAfterChart = (ChartView) getActivity().findViewById(R.id.eat_after_cv);
            // All three charts report to onReachRightEdge, which tells them apart by reference.
            eatAfterChart.setOnReachRightEdgeListener(this);
            nothingChart.setOnReachRightEdgeListener(this);
            eatBeforeChart.setOnReachRightEdgeListener(this);

            chartScrollView = (ChartScrollView) getActivity().findViewById(R.id.chart_scroll_view);
            chartScrollView.addScrollerbleView(nothingChart);
            chartScrollView.addScrollerbleView(eatBeforeChart);
            chartScrollView.addScrollerbleView(eatAfterChart);

            ((BaseActivity) getActivity()).showLoadingDialog();

            // One request goes out for each category, 0 to 2. The single loading dialog shown
            // above is dismissed by whichever response comes back first, whether it succeeds or
            // fails.
            for (int i = 0; i < 3; i++) {
                monitorModel.getGluHistoryData(i, requestTypes[i]);
            }
        }
    }

    @Override
    public void onSuccess(RequestType type, int responseCode, String response,
                          HttpClientWrapper wrapper) {
        if (PatchProxy.isSupport(new Object[] { type, responseCode, response, wrapper }, this, changeQuickRedirect, false, 3934, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { type, responseCode, response, wrapper }, this, changeQuickRedirect, false, 3934, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, void.class);
        } else if (isAdded()) {
            super.onSuccess(type, responseCode, response, wrapper);
            // Only this response's request type is removed, so the other categories' requests stay
            // tracked by the model.
            monitorModel.removeRequest(type);
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            // Only a 200 status with JSON code 0 updates a chart; any other result leaves the
            // chart with its earlier data.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                int code = JsonUtils.parseCodeValue(response);
                if (code == 0) {
                    switch (type) {
                        case GLU_HISTORY_DATA_NOTHING:
                            // Slot 0 here, 1 and 2 below, must match the positions of these types
                            // in requestTypes.
                            monitorModel.dealResult(response, 0);
                            nothingChart.setData(monitorModel.getGluNothing(), true);
                            break;
                        case GLU_HISTORY_DATA_EAT_BEFORE:
                            monitorModel.dealResult(response, 1);
                            eatBeforeChart.setData(monitorModel.getGluBefore(), true);
                            break;
                        case GLU_HISTORY_DATA_EAT_AFTER:
                            monitorModel.dealResult(response, 2);
                            eatAfterChart.setData(monitorModel.getGluAfter(), true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3935, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3935, new Class[0], void.class);
        } else {
            super.onDestroy();
            HttpClientWrapper.cancel(RequestType.CHOL_HISTORY_DATA);
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content,
                          HttpClientWrapper wrapper, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[] { type, statusCode, content, wrapper, throwable }, this, changeQuickRedirect, false, 3936, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { type, statusCode, content, wrapper, throwable }, this, changeQuickRedirect, false, 3936, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, void.class);
        } else if (isAdded()) {
            super.onFailure(type, statusCode, content, wrapper, throwable);
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            // Removes this type's request from the model, as onSuccess does.
            monitorModel.removeRequest(type);
        }
    }

    /**
     * Finds the chart that reached its edge and, if the model reports more data for that slot,
     * asks for the next page. The dialog and toast appear only when getGluHistoryData returns
     * true, so a call that starts no request shows nothing.
     */
    @Override
    public void onReachRightEdge(ChartView view) {
        if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 3937, new Class[] { ChartView.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 3937, new Class[] { ChartView.class }, void.class);
        } else {
            if (view == nothingChart) {
                if (monitorModel.hasMoreData(0)) {
                    if (monitorModel.getGluHistoryData(0, requestTypes[0])) {
                        ((BaseActivity) getActivity()).showLoadingDialog(R.string.loading_more);
                        showToast(R.string.loading_more);
                    }
                }
            } else if (view == eatBeforeChart) {
                if (monitorModel.hasMoreData(1)) {
                    if (monitorModel.getGluHistoryData(1, requestTypes[1])) {
                        ((BaseActivity) getActivity()).showLoadingDialog(R.string.loading_more);
                        showToast(R.string.loading_more);
                    }
                }
            } else if (view == eatAfterChart) {
                if (monitorModel.hasMoreData(2)) {
                    if (monitorModel.getGluHistoryData(2, requestTypes[2])) {
                        ((BaseActivity) getActivity()).showLoadingDialog(R.string.loading_more);
                        showToast(R.string.loading_more);
                    }
                }
            }
        }
    }
}
