/*
 * Shows the user's health-test history in an XListView that supports pull-to-refresh and
 * load-more. onCreateView inflates the layout and creates a HealthTestModel that reports to this
 * fragment's onSuccess and onFailure. It then requests offset 0 behind a loading dialog and
 * registers a receiver for the "CurrentTestActivity" action, which onDestroy unregisters. A pull
 * refresh or a tap on the empty view restarts from offset 0 with refreshing set; load-more
 * requests more rows from the adapter's current count, but only when loadedCount is exactly 6.
 * Each successful GET_SELFTEST_HIS reply replaces historyList, sets total and loadedCount, feeds
 * the adapter and then settles the header and footer.
 */
package com.syvovio.health.healthtest;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 名称: HistoryTestFragment.java
 * 描述: 检测记录
 */
public class HistoryTestFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Shared by all instances; in each method, when PatchProxy reports support, the call is
     * dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private XListView listView;
    HealthHistoryAdapter historyAdapter;
    /**
     * -1 until the first successful history reply sets it from that reply's "total" value.
     */
    private int total = -1;// 数据总条数
    /**
     * Starts at 100, so before any rows arrive updateListState calls stopLoadMore rather than
     * showNoMore, and onLoadMore sends no request until a page sets this to exactly 6.
     */
    private int loadedCount = 100;// 最近一次加载的条数
    /**
     * Set by a pull-down refresh and cleared once its data has been applied to the adapter or its
     * request fails.
     */
    private boolean refreshing = false;// 标识是否是下拉刷新
    /**
     * Reset to 0 by each refresh; load-more does not use it and computes its offset from the
     * adapter count.
     */
    private int offset = 0;
    /**
     * Set at creation and after each refresh request, so the next pull shows the time elapsed
     * since the previous one.
     */
    private long lastRefreshTime;
    private View rootView;
    private TextView emptyText;

    /**
     * Holds only the most recently received page, not the accumulated list; the adapter holds all
     * rows.
     */
    private List<HealthHistoryList> historyList;
    private HealthTestModel testModel;
    HealthHistoryList currentItem;

    private BroadcastReceiver refreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2799, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2799, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        rootView = inflater.inflate(R.layout.fragment_healthtesting_history, container, false);
        // The model must have this fragment as its listener before initView sends the first
        // request, or that reply would have no receiver.
        testModel = new HealthTestModel(getActivity());
        testModel.setHttpListener(HistoryTestFragment.this);
        initView();
        initReceiver();
        return rootView;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2800, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2800, new Class[]{}, void.class);
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        listView = (XListView) rootView.findViewById(R.id.list);
        // Starts with null data, so the list is empty and the empty view shows until the first
        // reply arrives.
        historyAdapter = new HealthHistoryAdapter(getActivity(), null);
        listView.setAdapter(historyAdapter);
        listView.setXListViewListener(this);
        listView.setEmptyView(rootView.findViewById(R.id.empty));
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The same view serves as the list's empty view and, through onClick, as a retry button
        // that triggers a refresh.
        emptyText = (TextView) rootView.findViewById(R.id.empty);
        emptyText.setOnClickListener(this);
        // 获取测试历史
        showLoadingDialog();
        testModel.getTestHistory(0);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    private void initReceiver() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2798, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2798, new Class[]{}, void.class);
            return;
        }
        refreshReceiver = new HistoryRefreshReceiver(this);

        final IntentFilter filter = new IntentFilter("CurrentTestActivity");

        // 注册广播
        if (getActivity() != null) {
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 2801, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 2801, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class);
            return;
        }
        super.onSuccess(requestType, statusCode, content, httpClient);
        // The request is removed and the loading dialog dismissed before the response body is
        // checked, so both happen on rejected replies as well.
        testModel.removeRequest(requestType);
        dismissLoadingDialog();
        // A reply that fails isRequestSuccess is handled like a network failure: refreshing is
        // cleared, both list indicators stop and the empty view shows loading_error.
        if (!isRequestSuccess(statusCode, content)) {
            showToast(getRequestFailedMessage(content));
            refreshing = false;
            listView.stopRefresh();
            listView.stopLoadMore();
            emptyText.setText(R.string.loading_error);
            return;
        }
        switch (requestType) {
            case GET_SELFTEST_HIS:
                historyList = JsonUtils
                        .parseDataArrayValue(content,
                                HealthHistoryList.class);
                total = JsonUtils.parseIntValue(content, "total");
                // loadedCount is the size of the last page; an empty first load keeps the
                // initial count.
                if (historyList != null && historyList.size() > 0) {
                    loadedCount = historyList.size();
                    refreshListWithData();
                } else {//没有数据的时候
                    // An empty page after the shown rows is the end of the history.
                    if (historyAdapter.getCount() > 0) {
                        loadedCount = 0;
                    }
                    // Once a reply has no rows, the empty view stops acting as a retry button, and
                    // no later response restores its listener.
                    emptyText.setOnClickListener(null);
                    emptyText.setText(R.string.no_data);

                }
                // Runs on both the data and the no-data paths, so the header spinner always stops
                // after a successful reply.
                updateListState();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(RequestType requestType, int statusCode,
                          String content, HttpClientWrapper httpClient, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient, throwable}, this, changeQuickRedirect, false, 2802, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient, throwable}, this, changeQuickRedirect, false, 2802, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class);
            return;
        }
        super.onFailure(requestType, statusCode, content, httpClient, throwable);
        testModel.removeRequest(requestType);
        dismissLoadingDialog();
        switch (requestType) {
            case GET_SELFTEST_HIS:
                showToast(R.string.request_error);
                refreshing = false;
                listView.stopRefresh();
                listView.stopLoadMore();
                emptyText.setText(R.string.loading_error);
                break;
            // Only a toast here; this fragment does not itself send a detail request.
            case GET_SELFTEST_DETAIL:
                showToast("获取详情失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2804, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2804, new Class[]{}, void.class);
            return;
        }
        // The label uses lastRefreshTime before listener() updates it, so it shows the time since
        // the previous refresh.
        listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(
                lastRefreshTime).toString());
        listener();
    }

    private void listener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2803, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2803, new Class[]{}, void.class);
            return;
        }
        // refreshing is set before the request goes out, so the reply takes the replacing branch
        // in refreshListWithData.
        refreshing = true;
        offset = 0;
        testModel.getTestHistory(0);
        lastRefreshTime = System.currentTimeMillis();
    }

    @SuppressLint("DefaultLocale")
    private void refreshListWithData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2805, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2805, new Class[]{}, void.class);
            return;
        }
        String tip = String.format("refreshListWithData mRefresh=%s count:%d total:%d id=%s",
                refreshing,
                historyAdapter.getCount(), total, Cache
                        .getInstance().getUserId());
        // HealthHistoryAdapter's addData replaces the whole list after a pull refresh; otherwise
        // its setData appends the rows.
        if (refreshing) {
            historyAdapter.addData(historyList);
            // Cleared only after a refresh page has been applied, so later load-more pages take
            // the appending branch.
            refreshing = false;
        } else {
            historyAdapter.setData(historyList);
        }
    }

    private void updateListState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2806, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2806, new Class[]{}, void.class);
            return;
        }
        // Always stops the header first; the footer state then depends only on loadedCount.
        listView.stopRefresh();

        // For example, a page of 4 rows sets loadedCount to 4 and shows no-more, while a page of 6
        // only stops the loading footer.
        if (loadedCount < 6) {
            listView.showNoMore();
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2807, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2807, new Class[]{}, void.class);
            return;
        }
        // With 12 rows shown, itemOffset is 12 and the next rows are requested from there; any
        // other loadedCount just resets the footer through updateListState.
        if (loadedCount == 6) {
            int itemOffset = historyAdapter.getCount();
            testModel.getTestHistoryMore(itemOffset);
        } else {
            updateListState();
        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2808, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2808, new Class[]{View.class}, void.class);
            return;
        }
        switch (v.getId()) {
            case R.id.empty:
                // onRefresh sends the request first and the dialog is shown afterwards; onSuccess
                // or onFailure dismisses it.
                onRefresh();
                showLoadingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2809, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2809, new Class[]{}, void.class);
            return;
        }
        super.onDestroy();
        // 注销广播
        if (refreshReceiver != null && getActivity() != null) {
            // Unregisters only while still attached, mirroring the check at registration time.
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }
}
