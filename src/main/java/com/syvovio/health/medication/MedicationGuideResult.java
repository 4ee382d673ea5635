/*
 * Lists the user's medication guides in a pull-to-refresh list, 20 rows per request, each with a
 * date, a doctor, an alert switch, per-drug detail rows and the doctor's advice. onCreateView
 * inflates the layout, wires the list and sends the first refresh. After that, onRefresh reloads
 * from offset 0 and onLoadMore asks for rows starting at loadedCount. Responses arrive at
 * onSuccess or onFailure, which replace or append to resultList, keep loadedCount in step and call
 * finishLoading to settle the header and footer. An ADVICE_DRUG_PLAN result, good or bad, triggers
 * a full refresh. ResultAdapter rebuilds each row's drug table on every bind.
 */
package com.syvovio.health.medication;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.MedicationGuideListData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicationGuideResult extends BaseFragment implements
        XListView.IXListViewListener {
    /**
     * Read by the PatchProxy.isSupport guards at the top of the methods below; a true guard sends
     * the call to accessDispatch and skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //数据列表
    private XListView listView;

    //数据适配器
    private ResultAdapter adapter;

    //服务器请求数据模型
    MedicationModel model;

    //数据列表
    private List<MedicationGuideListData> resultList = new ArrayList<>();

    //最后一次刷新时间
    long lastRefreshTime;

    //当前服务器返回数据总量
    private int loadedCount = 0;

    /**
     * Shown by the list while it has no rows and made tappable through ResultRefreshClickListener;
     * the refresh handler in onSuccess also sets its visibility directly.
     */
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3066, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3066, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3067, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3067, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // The layout is inflated without attaching it to the container, as onCreateView
            // requires for a view it returns.
            View view = inflater.inflate(R.layout.fragment_main, container,
                    false);
            // initView runs before initData so that listView and emptyView exist before any
            // response handler uses them.
            initView(view);
            initData();
            return view;
        }
    }

    private void initView(View view) {
        listView = (XListView) view.findViewById(R.id.fragment_main);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(new ResultRefreshClickListener(this));
        listView.setEmptyView(emptyView);
        //打开上下拉功能
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Registers this fragment to receive the onRefresh and onLoadMore pull callbacks.
        listView.setXListViewListener(this);
    }


    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3068, new Class[0], Void.TYPE);
            return;
        }
        model = new MedicationModel(getContext());
        model.setHttpListener(this);

        // Records the time of the first load so the first pull-down can label how long ago data
        // was fetched.
        lastRefreshTime = System.currentTimeMillis();

        //显示进度提示
        if (model.getDrugAdviceList(RequestType.GET_DRAG_ADVICE_LIST_REFRESH, Cache.getInstance().getUserId(), 0, 20)) {
            // The first page is offset 0 and size 20, sent as a refresh so its response replaces
            // resultList. The dialog appears only when the model reports that the request was
            // started.
            showLoadingDialog();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3069, new Class[0], Void.TYPE);
            return;
        }
        //设置刷新时间
        listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
        //刷新数据
        if (model.getDrugAdviceList(RequestType.GET_DRAG_ADVICE_LIST_REFRESH, Cache.getInstance().getUserId(), 0, 20)) {
            showLoadingDialog();
        }
        // This is updated after the request is issued, so the label set above shows the previous
        // load time, such as "5 minutes ago". It is reset whether or not the model started a
        // request.
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3070, new Class[0], Void.TYPE);
            return;
        }
        // The next page starts at loadedCount; after two full pages loadedCount is 40, so this
        // asks for offset 40 and size 20.
        if (model.getDrugAdviceList(RequestType.GET_DRAG_ADVICE_LIST, Cache.getInstance().getUserId(), loadedCount, 20)) {
            showLoadingDialog();
        }
    }

    /**
     * Settles the list after a list response. The pull-down header is always stopped, and the
     * footer depends on whether resultList holds a whole number of 20-row pages.
     */
    private void finishLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3071, new Class[0], Void.TYPE);
        } else {
            //停止加载刷新
            listView.stopRefresh();
            //不满一页数据显示提示
            if (resultList.size() % 20 != 0) {
                // A partial last page means no more rows: 47 rows gives 47 % 20 = 7, so
                // showNoMore. A multiple of 20, including 0, only stops the footer, so a further
                // pull-up can still ask for more; for example, 40 rows leaves load-more available.
                listView.showNoMore();
            } else {
                listView.stopLoadMore();
            }
        }
    }


    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, client}, this, changeQuickRedirect, false, 3072, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, client}, this, changeQuickRedirect, false, 3072, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, response, client);
        model.removeRequest(requestType);
        // Each response removes its request from the model and closes the dialog before its
        // outcome is checked.
        dismissLoadingDialog();
        if (isRequestSuccess(statusCode, response)) {
            switch (requestType) {
                case GET_DRAG_ADVICE_LIST_REFRESH:
                    List<MedicationGuideListData> dataList = JsonUtils.parseDataArrayValue(response, MedicationGuideListData.class);
                    if (dataList != null) {
                        emptyView.setVisibility(View.GONE);
                        // A refresh clears and refills the list, so the rows shown are exactly the
                        // first page returned.
                        resultList.clear();
                        resultList.addAll(dataList);
                        if (adapter == null) {
                            adapter = new ResultAdapter(getContext(), resultList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setData(resultList);
                        }
                        // loadedCount matches the new row count, so the next load-more continues
                        // right after these rows.
                        loadedCount = resultList.size();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        // A null parse shows emptyView and restarts paging at offset 0.
                        loadedCount = 0;
                    }
                    //完成加载
                    finishLoading();
                    break;
                case GET_DRAG_ADVICE_LIST:
                    List<MedicationGuideListData> dataList1 = JsonUtils.parseDataArrayValue(response, MedicationGuideListData.class);
                    if (dataList1 != null) {
                        emptyView.setVisibility(View.GONE);
                        // Load-more appends to the rows already shown instead of replacing them.
                        resultList.addAll(dataList1);
                        if (adapter == null) {
                            adapter = new ResultAdapter(getContext(), resultList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setData(resultList);
                        }
                        // loadedCount advances by the page size: 20 loaded plus a page of 13 gives
                        // 33, and 33 % 20 = 13 then makes finishLoading show no more.
                        loadedCount += dataList1.size();
                    } else {
                        // A null page is treated as the end of the data; loadedCount is left
                        // unchanged.
                        showToast(R.string.no_more_data);
                    }
                    //完成加载
                    finishLoading();
                    break;
                case ADVICE_DRUG_PLAN:
                    // An ADVICE_DRUG_PLAN response arrives through the same listener. Success
                    // reloads the list from offset 0 through onRefresh, which also resets
                    // lastRefreshTime. It then starts MedicationAlarmService through openItself
                    // with this fragment's context.
                    showToast(R.string.advice_drug_plan_success);
                    //刷新数据
                    onRefresh();
                    //开启用药提醒定时器服务
                    MedicationAlarmService.openItself(getContext(), 1265);
                    break;
                default:
                    break;
            }
        } else {
            switch (requestType) {
                case GET_DRAG_ADVICE_LIST_REFRESH:
                    // A refresh the server rejects shows the server's message and stops the
                    // header; resultList and loadedCount are left as they were.
                    showToast(JsonUtils.parseMessageValue(response));
                    //完成加载
                    finishLoading();
                    break;
                case GET_DRAG_ADVICE_LIST:
                    // A rejected load-more shows the same no-more-data text as a null page,
                    // without changing loadedCount.
                    showToast(R.string.no_more_data);
                    //完成加载
                    finishLoading();
                    break;
                case ADVICE_DRUG_PLAN:
                    //刷新数据
                    onRefresh();
                    showToast(JsonUtils.parseMessageValue(response));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper client, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, client, e}, this, changeQuickRedirect, false, 3073, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, client, e}, this, changeQuickRedirect, false, 3073, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, response, client, e);
        model.removeRequest(requestType);
        dismissLoadingDialog();
        switch (requestType) {
            case GET_DRAG_ADVICE_LIST_REFRESH:
                // On a transport failure of either list request, finishLoading still runs, so the
                // header and footer leave their loading state.
                showToast(R.string.get_drug_advice_list_failed);
                //完成加载
                finishLoading();
                break;
            case GET_DRAG_ADVICE_LIST:
                showToast(R.string.get_drug_advice_list_failed);
                //完成加载
                finishLoading();
                break;
            case ADVICE_DRUG_PLAN:
                //刷新数据
                onRefresh();
                showToast(R.string.advice_drug_plan_failed);
                break;
            default:
                break;
        }
    }


    /**
     * “用药指南”数据适配器
     */
    public final class ResultAdapter extends BaseListAdapter<MedicationGuideListData> {
        final MedicationGuideResult medicationGuideResult = MedicationGuideResult.this;

        /**
         * Month-day pattern only; it is shared by all rows of this adapter, together with the
         * reusable Date below.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

        private Date date = new Date();

        public ResultAdapter(Context context, List<MedicationGuideListData> data) {
            super(context, data, R.layout.list_medication_guide_result_item);
        }

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void convert(ListViewHolder helper, MedicationGuideListData data) {
            if (PatchProxy.isSupport(new Object[]{helper, data}, this, changeQuickRedirect, false, 3065, new Class[]{ListViewHolder.class, MedicationGuideListData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{helper, data}, this, changeQuickRedirect, false, 3065, new Class[]{ListViewHolder.class, MedicationGuideListData.class}, Void.TYPE);
                return;
            }
            TextView dateTV = helper.getView(R.id.date_tv);
            // Date.setTime reads getCreateTime as epoch milliseconds; a record created on 3 March
            // shows as "03-03".
            date.setTime(data.getCreateTime());
            dateTV.setText(dateFormat.format(date));

            TextView doctorTV = helper.getView(R.id.doctor);
            doctorTV.setText(getString(R.string.str_medication_guide_doctor, data.getDoctorName()));

            CheckBox alertSwitch = helper.getView(R.id.switch_medication_alert);
            // Only an addToPlan of 0 leaves the switch off; any other value turns it on.
            alertSwitch.setOnCheckedChangeListener(null);
            //判断是否已添加用药提醒
            if (data.getAddToPlan() == 0) {
                //未添加
                alertSwitch.setChecked(false);
            } else {
                //已添加
                alertSwitch.setChecked(true);
            }
            // The old listener is cleared before setChecked and a new one attached after, so setting
            // the initial state of a recycled row does not fire the previous row's listener.
            alertSwitch.setOnCheckedChangeListener(new AdviceCheckedChangeListener(this, helper));

            //清空之前添加的明细行
            TableLayout tableLayout = helper.getView(R.id.medication_detail_container);
            // Without this, each bind would add its detail rows after those left by the previous
            // bind of the same row view.
            tableLayout.removeAllViews();
            //判断数据有为空的情况
            if (data.getDetailList().size() == 0) {
                // An empty detail list produces exactly one 40dp row holding the nothing text,
                // inset 5dp on the left and 10dp on the right.
                TableRow tableRow = new TableRow(mContext);
                TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(tableParams);
                TextView textView = new TextView(mContext);
                TableRow.LayoutParams wlp = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        CommonUtils.dip2px(mContext, 40));
                wlp.setMargins(CommonUtils.dip2px(mContext, 5), 0,
                        CommonUtils.dip2px(mContext, 10), 0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(wlp);
                textView.setText(R.string.nothing);
                // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_thirteen));
                tableRow.addView(textView);
                tableLayout.addView(tableRow);
            } else {
                // One TableRow is added per drug across all detail items; details with 3 and 1
                // drugs make 4 rows. A detail item with no drugs adds nothing, so a non-empty
                // detail list whose drug lists are all empty leaves the table blank.
                for (int i = 0; i < data.getDetailList().size(); i++) {
                    MedicationGuideListData.DetailItem detailItem = data.getDetailList().get(i);
                    for (int j = 0; j < detailItem.getDrugList().size(); j++) {
                        MedicationGuideListData.DetailItem.DrugItem drug = detailItem.getDrugList().get(j);
                        String string = "";
                        // Dose and unit are shown only when both are non-null; otherwise the
                        // custom format passes just the name, the frequency and getDrugLast.
                        if ((drug.getDrugDose() != null && drug.getUnit() != null)) {
                            //有剂量和单位时显示剂量
                            if (detailItem.getDrugZoneFrequency() == 5) {
                                // A frequency of 5 is passed as "1" in the frequency slot. Any
                                // other value is passed as its decimal text; for example,
                                // frequency 3 and last 7 give "3" and "7". The custom format below
                                // always passes the raw frequency.
                                string = getString(R.string.str_medication_guide_drag, drug.getDrugName(), drug.getDrugDose(), drug.getUnit(), "1", Integer.toString(detailItem.getDrugLast()));
                            } else {
                                string = getString(R.string.str_medication_guide_drag, drug.getDrugName(), drug.getDrugDose(), drug.getUnit(), Integer.toString(detailItem.getDrugZoneFrequency()), Integer.toString(detailItem.getDrugLast()));
                            }
                        } else {
                            string = getString(R.string.str_medication_guide_drag_custom, drug.getDrugName(), Integer.toString(detailItem.getDrugZoneFrequency()), Integer.toString(detailItem.getDrugLast()));
                        }
                        TableRow tableRow = new TableRow(mContext);
                        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT);
                        tableRow.setLayoutParams(tableParams);
                        TextView textView = new TextView(mContext);
                        TableRow.LayoutParams wlp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT,
                                CommonUtils.dip2px(mContext, 30));
                        // Drug rows are 30dp tall with only a 10dp right margin, so they are
                        // shorter and less indented than the 40dp placeholder row.
                        wlp.setMargins(0, 0,
                                CommonUtils.dip2px(mContext, 10), 0);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setLayoutParams(wlp);
                        textView.setText(string);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_thirteen));
                        tableRow.addView(textView);
                        tableLayout.addView(tableRow);
                    }
                }
            }


            //医嘱
            TextView adviceTV = helper.getView(R.id.doctor_advice);
            // The advice text is set on every bind, including rows whose detail table holds only
            // the placeholder.
            adviceTV.setText(data.getAdvice());
        }


    }


}
