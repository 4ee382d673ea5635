/*
 * Shows blood glucose history in three charts, one each for the nothing, before-eating and
 * after-eating records, and loads their data page by page through GLURecordModel. Each resume
 * sends one request per chart. The model reports back through onSuccess or onFailure, which clear
 * the pending flag and, on a good reply, parse it into the model and give that chart its
 * accumulated list. Scrolling a chart to its right edge asks the model for the next page of that
 * chart only. Chart index 0, 1 and 2 must line up across requestTypes, the model's arrays and the
 * switch in onSuccess.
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

public class GLURecordActivity extends BaseActivity implements ChartView.OnReachRightEdgeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GLURecordModel model;

    private ChartView nothingChart;
    private ChartView eatBeforeChart;
    private ChartView eatAfterChart;

    /**
     * Position in this array is the status value sent to the server and the index into the model's
     * counters, so index 0 pairs with nothingChart, 1 with eatBeforeChart and 2 with
     * eatAfterChart.
     */
    private RequestType[] requestTypes = new RequestType[]{
            RequestType.GLU_HISTORY_DATA_NOTHING,
            RequestType.GLU_HISTORY_DATA_EAT_BEFORE,
            RequestType.GLU_HISTORY_DATA_EAT_AFTER
    };

    private ChartScrollView chartScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped; every method in this class starts the same way.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3519, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3519, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glu_record);

        model = new GLURecordModel(this);
        // The activity itself receives the HTTP callbacks, so responses arrive in onSuccess and
        // onFailure below.
        model.setHttpListener(this);

        nothingChart = (ChartView) findViewById(R.id.nothing_cv);
        eatBeforeChart = (ChartView) findViewById(R.id.eat_before_cv);
        eatAfterChart = (ChartView) findViewById(R.id.eat_after_cv);
        // All three charts report their right-edge event to onReachRightEdge, which tells them
        // apart by identity.
        eatAfterChart.setOnReachRightEdgeListener(this);
        nothingChart.setOnReachRightEdgeListener(this);
        eatBeforeChart.setOnReachRightEdgeListener(this);

        chartScrollView = (ChartScrollView) findViewById(R.id.chart_scroll_view);
        chartScrollView.addScrollerbleView(nothingChart);
        chartScrollView.addScrollerbleView(eatBeforeChart);
        chartScrollView.addScrollerbleView(eatAfterChart);

    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3520, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Because the offset comes from the model's loaded counts, a later resume requests the
        // page after the rows already held, not the first page again; a type whose request is
        // still pending is not sent twice.
        for (int i = 0; i < 3; i++) { // 依次去请求
            model.getGluHistoryData(i, requestTypes[i]);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3521, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3522, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, client}, this, changeQuickRedirect, false, 3523, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, client}, this, changeQuickRedirect, false, 3523, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, content, client);
        // The pending flag is cleared before any status check, so a non-200 reply or a non-zero
        // code still lets a later request of this type go out.
        model.removeRequest(type);

        if (statusCode == 200) {
            // Only a body whose code parses to 0 is treated as data; otherwise the reply is
            // dropped and the chart keeps its current list.
            int status = JsonUtils.parseCodeValue(content);
            if (status == 0) {
                switch (type) {
                    case GLU_HISTORY_DATA_NOTHING:
                        // The model appends this page to the running list for index 0, and the
                        // chart is given that whole list, not just the new page.
                        model.dealResult(content, 0);
                        nothingChart.setData(model.getGluNothing(), false);
                        break;

                    case GLU_HISTORY_DATA_EAT_BEFORE:
                        model.dealResult(content, 1);
                        eatBeforeChart.setData(model.getGluBefore(), false);
                        break;

                    case GLU_HISTORY_DATA_EAT_AFTER:
                        model.dealResult(content, 2);
                        eatAfterChart.setData(model.getGluAfter(), false);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper client, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, client, error}, this, changeQuickRedirect, false, 3524, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, client, error}, this, changeQuickRedirect, false, 3524, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(type, statusCode, content, client, error);
        // Clearing the flag here is what lets the next edge scroll or resume retry this type;
        // without it isRequestPending would keep returning true.
        model.removeRequest(type);
    }

    @Override
    public void onReachRightEdge(ChartView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3525, new Class[]{ChartView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3525, new Class[]{ChartView.class}, Void.TYPE);
            return;
        }
        // Each branch first checks hasMoreData, then tries to send; because getGluHistoryData
        // returns false when a request of that type is pending, the dialog and toast appear only
        // when a request really went out. Example: with 80 of 95 rows loaded, a scroll sends
        // offset 80; at 95 of 95 nothing is sent.
        if (view == nothingChart) {
            if (model.hasMoreData(0) && model.getGluHistoryData(0, requestTypes[0])) {
                showLoadingDialog(R.string.loading_more);
                showToast(R.string.loading_more);
            }
        } else if (view == eatBeforeChart) {
            if (model.hasMoreData(1) && model.getGluHistoryData(1, requestTypes[1])) {
                showLoadingDialog(R.string.loading_more);
                showToast(R.string.loading_more);
            }
        } else if (view == eatAfterChart) {
            if (model.hasMoreData(2) && model.getGluHistoryData(2, requestTypes[2])) {
                showLoadingDialog(R.string.loading_more);
                showToast(R.string.loading_more);
            }
        }
    }
}
