/*
 * Lists the user's appointment registrations in an XListView with pull-to-refresh and load-more,
 * and applies the results of pay and cancel actions to the rows. MyAppointmentModel sends the
 * requests and reports back through onSuccess and onFailure. Those callbacks update items, offset
 * and total, then resetLoadState settles the list's refresh and load-more footer. The row
 * listeners share package-private fields with this fragment: payPosition and cancelPosition record
 * the row an action started on, so the later activity result or CANCEL_APPOINTMENT response
 * updates that same row.
 */
package com.syvovio.health.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.RegistrationAdapter;
import com.syvovio.health.db.domain.RegistrationItemData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号管理
 */
public class RegistrationFragment extends BaseFragment implements XListView.IXListViewListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private XListView listView;
    private TextView emptyView;
    /**
     * Time of the previous refresh, shown as relative text on the next pull.
     */
    private long lastRefreshTime;                               // 刷新时间
    MyAppointmentModel appointmentModel;                        // 网络模块
    List<RegistrationItemData> items = new ArrayList<>();
    /**
     * Paging cursor: the server's offset plus the number of rows received. It is sent as the start
     * of the next page and compared with total to detect the end.
     */
    int offset = 0;
    /**
     * Row count reported by the server; when offset equals it, every page has been loaded.
     */
    private int total = 0;
    private RegistrationAdapter adapter;
    int payPosition;                                            // 支付的position
    int cancelPosition;                                         // 取消预约position

    //无数据点击刷新
    View.OnClickListener emptyClickListener = new RefreshClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 429, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 429, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 430, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 430, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The model is created and the first page is requested with offset 0 here. The listeners
        // and callbacks all use this appointmentModel.
        this.appointmentModel = new MyAppointmentModel(getActivity());
        this.appointmentModel.setHttpListener(this);
        this.appointmentModel.getRegistration(String.valueOf(this.offset), RequestType.MY_REGISTER);
        this.listView = (XListView) getActivity().findViewById(R.id.xlistview_registration);
        this.emptyView = (TextView) getView().findViewById(R.id.xlistview_registration_empty);
        this.listView.setEmptyView(this.emptyView);
        this.listView.setPullLoadEnable(true);
        this.listView.setPullRefreshEnable(true);
        // items is handed to the adapter, and each later change to the list is pushed to it with
        // adapter.setData.
        this.items.clear();
        this.adapter = new RegistrationAdapter(getActivity(), this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setXListViewListener(this);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.adapter.setOnClickCancelAppointment(this.cancelListener);
        this.adapter.setOnClickPayOnline(this.payListener);
        // The empty view works as a retry button until a list response succeeds.
        this.emptyView.setOnClickListener(this.emptyClickListener);
        this.lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * These listener fields are set when the fragment is constructed, so they exist before
     * onActivityCreated registers them.
     */
    AdapterView.OnItemClickListener itemClickListener = new RegistrationItemClickListener(this);
    RegistrationAdapter.OnPayOnlineClickListener payListener = new PayOnlineClickListener(this);
    RegistrationAdapter.OnCancelAppointmentListener cancelListener = new CancelAppointmentListener(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 431, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 431, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            switch (data.getIntExtra("EXTRA_ORDER_PAY_STATUS", -1)) {
                //支付成功
                case 2:
                    refreshPayAfter();
                    break;
            }
        }
    }

    /**
     * 刷新支付成功后的数据
     */
    public void refreshPayAfter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 432, new Class[0], Void.TYPE);
            return;
        }
        // Marks the row the payment started from as paid (isPay 1) locally, without reloading from
        // the server.
        items.get(payPosition).setIsPay(1);
        adapter.setData(this.items);
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 433, new Class[0], Void.TYPE);
            return;
        }
        this.listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(this.lastRefreshTime).toString());
        // A refresh always asks for the first page; offset is reset by the response, which gives 0
        // plus the rows returned.
        this.appointmentModel.getRegistration("0", RequestType.MY_REGISTER);
        // Updated after the label is set, so each pull shows the time of the refresh before it.
        this.lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 434, new Class[0], Void.TYPE);
        } else if (this.total != this.offset) {
            this.appointmentModel.getRegistration(String.valueOf(this.offset), RequestType.MY_REGISTER);
        } else {
            resetLoadState();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 435, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Cancels both request types this fragment sends.
        this.appointmentModel.cancel(RequestType.MY_REGISTER, RequestType.CANCEL_APPOINTMENT);
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 436, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 436, new Class[]{Activity.class}, Void.TYPE);
        } else {
            super.onAttach(activity);
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String result, HttpClientWrapper client3Wrapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, Integer.valueOf(statusCode), result, client3Wrapper}, this, changeQuickRedirect, false, 437, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, Integer.valueOf(statusCode), result, client3Wrapper}, this, changeQuickRedirect, false, 437, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // The request is removed from the model even when the fragment has lost its activity; all
        // UI work below is skipped then, since getActivity returns null after detach.
        this.appointmentModel.removeRequest(requestType);
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            super.onSuccess(requestType, statusCode, result, client3Wrapper);
            // Success needs both HTTP 200 and a body code of 0; anything else goes to the error
            // branch.
            if (statusCode == 200 && JsonUtils.parseCodeValue(result) == 0) {
                switch (requestType) {
                    case MY_REGISTER:
                        List<RegistrationItemData> lists = JsonUtils.parseDataArrayValue(result, RegistrationItemData.class);
                        if (lists != null && lists.size() > 0) {
                            this.total = JSONObject.parseObject(result).getIntValue("total");
                            // Example: a first page with response offset 0 and 7 rows gives offset
                            // 7, say with total 20. The next load sends 7, receives 7 rows and
                            // sets offset 14.
                            this.offset = JSONObject.parseObject(result).getIntValue("offset") + lists.size();
                            //偏移量不超过7时，先清除旧数据
                            if (this.offset <= 7) {
                                // A refresh returning offset 0 with at most 7 rows replaces the
                                // list; later pages end above 7 and are appended.
                                this.items.clear();
                            }
                            this.items.addAll(lists);
                            this.adapter.setData(this.items);
                            resetLoadState();
                        } else {
                            // A null or empty list leaves items as they were and only sets the
                            // empty text; the load state is not reset on this path.
                            this.emptyView.setText(R.string.no_data);
                        }
                        // After any successful list response, the empty view stops acting as a
                        // retry button.
                        this.emptyView.setOnClickListener(null);
                        break;
                    case CANCEL_APPOINTMENT:
                        // The cancelled row gets reserve status 0. A paid row (isPay 1) moves to
                        // isPay 2, which the detail screen labels as refund approved.
                        this.items.get(this.cancelPosition).setReserveStatus(0);
                        if (this.items.get(this.cancelPosition).getIsPay() == 1) {
                            this.items.get(this.cancelPosition).setIsPay(2);
                        }
                        this.adapter.setData(this.items);
                        break;
                }
            } else {
                this.emptyView.setText(R.string.loading_error);
                showToast(getRequestFailedMessage(result));
                // Only list requests drive the refresh and load-more states, so a failed cancel
                // leaves them alone.
                if (requestType == RequestType.MY_REGISTER) {
                    resetLoadState();
                }
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String result, HttpClientWrapper client3Wrapper, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, Integer.valueOf(statusCode), result, client3Wrapper, throwable}, this, changeQuickRedirect, false, 438, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, Integer.valueOf(statusCode), result, client3Wrapper, throwable}, this, changeQuickRedirect, false, 438, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        this.appointmentModel.removeRequest(requestType);
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            super.onFailure(requestType, statusCode, result, client3Wrapper, throwable);
            showToast(R.string.str_request_error);
            this.emptyView.setText(R.string.loading_error);
            if (requestType == RequestType.MY_REGISTER) {
                resetLoadState();
            }
        }
    }

    /**
     * 重置加载更多的状态
     */
    private void resetLoadState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], Void.TYPE);
            return;
        }
        // stopRefresh ends the pull-down state. The footer then shows no-more when offset equals
        // total and returns to load-more otherwise.
        this.listView.stopRefresh();
        if (this.total == this.offset) {
            this.listView.showNoMore();
        } else {
            this.listView.stopLoadMore();
        }
    }
}
