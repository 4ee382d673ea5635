/*
 * Shows one package's medication-guide request history as a read-only list of dated records.
 * onCreate takes a MyPacketSummay from the launching intent. initView wires the list and its empty
 * view, and initData asks MedicationModel for the history using the cached user id and the
 * summary's order id and id. Responses return through onSuccess or onFailure on this activity,
 * which is registered as the model's HTTP listener. Parsed rows are merged into historyList,
 * sorted with HistoryDateComparator and rendered by HistoryAdapter as a date, a doctor line and a
 * colored status.
 */
package com.syvovio.health.medication;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.MedicationGuideHistoryData;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

//用药指南 历史申请
public class MedicationGuideHistory extends BaseActivity implements
        XListView.IXListViewListener {
    /**
     * Read by the PatchProxy.isSupport guards that open the methods below; when a guard returns
     * true, the call is handed to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //数据列表
    private XListView listView;

    //数据适配器
    private HistoryAdapter adapter;

    /**
     * Collects rows from every successful history response; it is passed to HistoryAdapter when
     * the adapter is created and to setData on later responses.
     */
    private List<MedicationGuideHistoryData> historyList = new ArrayList<>();

    //服务器请求数据模型
    MedicationModel model;

    /**
     * onCreate finishes the activity when the intent carries no summary, so initData can read its
     * ids without a null check.
     */
    public MyPacketSummay packetSummary;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3058, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3058, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // A missing extra ends the activity before setContentView, so initView and initData never
        // run and no request is sent.
        packetSummary = (MyPacketSummay) getIntent().getSerializableExtra("EXTRA_MY_PACKAGE_SUMMARY");
        if (packetSummary == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_health_order_list);
        initView();
        initData();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3059, new Class[0], Void.TYPE);
            return;
        }
        //显示标题
        setTitle(R.string.str_medication_applay_tip);

        listView = (XListView) findViewById(R.id.order_list);
        //不显示分割线
        listView.setDivider(null);
        emptyView = (TextView) findViewById(R.id.empty);
        // The empty view is also a tap target, handled by HistoryRefreshClickListener, which is
        // given this activity.
        emptyView.setOnClickListener(new HistoryRefreshClickListener(this));
        // setEmptyView makes the list show this view while it has no rows.
        listView.setEmptyView(emptyView);
        // 不允许上拉加载和下拉刷新
        listView.setPullLoadEnable(false);
        // Both pull gestures are off, so the list is filled only by the single request from
        // initData.
        listView.setPullRefreshEnable(false);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], Void.TYPE);
            return;
        }
        model = new MedicationModel(this);
        // The model reports back to this activity through onSuccess and onFailure.
        model.setHttpListener(this);

        //显示进度提示
        if (model.getDrugAdviceHistory(Cache.getInstance().getUserId(), packetSummary.getOrderId(), packetSummary.getId())) {
            // The loading dialog is shown only when getDrugAdviceHistory returns true; onSuccess
            // and onFailure both dismiss it.
            showLoadingDialog();
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, client}, this, changeQuickRedirect, false, 3061, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, client}, this, changeQuickRedirect, false, 3061, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, response, client);
        // Every response, good or bad, first removes its request from the model and closes the
        // dialog before the result is inspected.
        model.removeRequest(requestType);
        dismissLoadingDialog();
        if (isRequestSuccess(statusCode, response)) {
            switch (requestType) {
                case GET_DRAG_ADVICE_HISTORY:
                    List<MedicationGuideHistoryData> dataList = JsonUtils.parseDataArrayValue(response, MedicationGuideHistoryData.class);
                    // parseDataArrayValue returning null is treated as no data and shows
                    // emptyView; any non-null list, even an empty one, hides it.
                    if (dataList != null) {
                        emptyView.setVisibility(View.GONE);
                        // New rows are appended rather than swapped in, so the list holds
                        // everything received since the activity started.
                        historyList.addAll(dataList);
                        // The list is sorted after each merge, so the combined rows follow
                        // HistoryDateComparator whatever order the server sent them in.
                        Collections.sort(historyList, new HistoryDateComparator(this));
                        // The adapter is built on the first data and reused after that through
                        // setData.
                        if (adapter == null) {
                            adapter = new HistoryAdapter(this, historyList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setData(historyList);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (requestType) {
                case GET_DRAG_ADVICE_HISTORY:
                    // A response that fails isRequestSuccess shows the message parsed from its
                    // body.
                    showToast(JsonUtils.parseMessageValue(response));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper client, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, client, e}, this, changeQuickRedirect, false, 3062, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, client, e}, this, changeQuickRedirect, false, 3062, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, response, client, e);
        model.removeRequest(requestType);
        dismissLoadingDialog();
        switch (requestType) {
            case GET_DRAG_ADVICE_HISTORY:
                // A transport failure shows a fixed string instead, because there is no server
                // message to parse.
                showToast(R.string.get_drug_advice_history_failed);
                break;
            default:
                break;
        }
    }


    /**
     * 用药提醒申请记录数据适配器
     */
    public final class HistoryAdapter extends BaseListAdapter<MedicationGuideHistoryData> {

        private Context context;

        /**
         * Full year-month-day pattern; one instance per adapter, shared by every row it binds.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        /**
         * A single Date is reset with setTime for each row instead of allocating one per bind.
         */
        private Date date = new Date();

        public HistoryAdapter(Context context, List<MedicationGuideHistoryData> data) {
            super(context, data, R.layout.list_medication_guide_history_item);
            this.context = context;
        }

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void convert(ListViewHolder helper, MedicationGuideHistoryData data) {
            if (PatchProxy.isSupport(new Object[]{helper, data}, this, changeQuickRedirect, false, 3057, new Class[]{ListViewHolder.class, MedicationGuideHistoryData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{helper, data}, this, changeQuickRedirect, false, 3057, new Class[]{ListViewHolder.class, MedicationGuideHistoryData.class}, Void.TYPE);
                return;
            }
            new StringBuilder("getCreateTime:").append(data.getCreateTime());
            new StringBuilder("getDoctorName:").append(data.getDoctorName());
            new StringBuilder("getStatus:").append(data.getStatus());

            //申请时间
            TextView dateTV = helper.getView(R.id.time);
            // Date.setTime takes epoch milliseconds, so getCreateTime is read as milliseconds
            // since the epoch.
            date.setTime(data.getCreateTime());
            dateTV.setText(dateFormat.format(date));

            //申请医生姓名
            TextView doctorTV = helper.getView(R.id.guide_doctor);
            // The doctor name fills the placeholder in str_medication_guide_doctor.
            doctorTV.setText(getString(R.string.str_medication_guide_doctor, data.getDoctorName()));

            //申请状态
            TextView stateTV = helper.getView(R.id.guide_state);
            // Status 1 gets the waiting text in light red and 2 the done text in green; any other
            // status sets neither text nor color here.
            if (data.getStatus() == 1) {
                stateTV.setText(R.string.str_medication_guide_wait);
                stateTV.setTextColor(context.getResources().getColor(R.color.color_light_red));
            } else if (data.getStatus() == 2) {
                stateTV.setText(R.string.str_medication_guide_done);
                stateTV.setTextColor(context.getResources().getColor(R.color.text_color_green_drug_advice));
            }
        }


    }
}
