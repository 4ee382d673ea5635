/*
 * Lists the user's past monthly gout evaluations in a paged RecyclerView with pull-to-refresh and
 * opens a detail screen for a tapped item. onActivityCreated wires the list, adapter, divider,
 * refresh, empty-view and scroll listeners and creates the GoutModel requester, whose results come
 * back through onSuccess and onFailure. onResume always reloads from 0 with isReloading set, so
 * the first page replaces the adapter data and later pages are appended. hasMore records whether
 * the last page was full, and the empty view replaces the list whenever the adapter holds nothing.
 * Each method may first be redirected through PatchProxy.
 */
package com.syvovio.health.goutevaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.GoutEvaHistoryEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.ItemDivider;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 月度评测历史Fragment
 */
public class GoutEvaMouthHistoryFragment extends BaseFragment implements GoutEvaHistoryAdapter.OnItemClickListener {
    /**
     * Redirect hook for PatchProxy, shared by all instances and checked at the top of each method
     * with that method's own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Created in onActivityCreated with this fragment as its callback; loadHistory dereferences
     * it, so it relies on onActivityCreated having run before onResume, which the fragment
     * lifecycle ensures.
     */
    private GoutModel requester;
    GoutEvaHistoryAdapter adapter;
    /**
     * 是否需要重新加载列表
     */
    boolean isReloading = false;
    /**
     * 是否存在下一页数据
     */
    boolean hasMore = false;
    /**
     * 最后一个item标识符，用来判断是否滑动到最后一个
     */
    int lastVisiblePosition;

    LinearLayoutManager layoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2461, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2461, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.from(getActivity()).inflate(R.layout.fragment_gout_eva_mouth_history_fragement, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2462, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2462, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) getView().findViewById(R.id.list);
        emptyView = (TextView) getView().findViewById(R.id.empty);

        //设置布局管理器
        layoutManager = new LinearLayoutManager(getActivity());
        // A vertical linear list with the item_grey_bar drawable drawn as a divider between rows.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoutEvaHistoryAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        ItemDivider divider = new ItemDivider(getActivity(), R.drawable.item_grey_bar);
        divider.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new GoutEvaHistoryRefreshListener(this));
        //点击屏幕刷新
        emptyView.setOnClickListener(new HistoryRefreshClickListener(this));
        addListener();
        requester = new GoutModel(getActivity(), this);
        // Starts with the empty view showing and the list hidden until onSuccess receives a list
        // and the adapter holds at least one item.
        showEmptyTip(true);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2463, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        //切换界面要刷新
        isReloading = true;
        // Each resume, including the return from the detail screen, drops pages already loaded and
        // fetches from 0 again.
        loadHistory(0);
    }

    /**
     * 请求历史评测数据
     */
    final void loadHistory(int start) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start)}, this, changeQuickRedirect, false, 2464, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(start)}, this, changeQuickRedirect, false, 2464, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // start is passed unchanged to getGoutEvaHistoryList. With no logged-in user no request is
        // made and a login screen opens instead, so isReloading stays true until a later response
        // clears it.
        if (isUserLogin()) {
            this.requester.getGoutEvaHistoryList(start);
        } else {
            openLoginActivity(true);
        }
    }

    /**
     * 列表加载监听：onscroll 与onscrollstatechange，根据显示的最后一条数据的位置，和数据个数之差来判断列表是否需要刷新
     */
    private void addListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2465, new Class[0], Void.TYPE);
            return;
        }
        // The scroll listener receives this fragment, so it can read the package-private hasMore,
        // lastVisiblePosition, layoutManager and adapter fields and call loadHistory.
        recyclerView.setOnScrollListener(new GoutEvaHistoryScrollListener(this));
    }

    /**
     * 显示提示控件
     */
    public void showEmptyTip(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2466, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2466, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Both are null until onActivityCreated has looked them up, so earlier calls do nothing.
        if (refreshLayout == null || emptyView == null) {
            return;
        }
        // Exactly one of the empty view and the list is visible after each call.
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 请求成功处理事件
     */
    @Override
    public void onSuccess(RequestType type, int state, String result, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(state), result, client}, this, changeQuickRedirect, false, 2467, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(state), result, client}, this, changeQuickRedirect, false, 2467, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, state, result, client);
        // The spinner is stopped before the result is checked, so it also ends when the response
        // is judged a failure.
        refreshLayout.setRefreshing(false);
        // The request type is removed from the requester on every outcome, before the body is
        // examined.
        requester.removeRequest(type);
        // A failed response clears isReloading and shows the message taken from the body; the
        // adapter keeps its current items.
        if (!isRequestSuccess(state, result)) {
            isReloading = false;
            showToast(getRequestFailedMessage(result));
            return;
        }
        switch (type) {
            case GET_GOUT_EVA_HISTORY_LIST:
                List<GoutEvaHistoryEntity> data = JsonUtils.parseDataArrayValue(result, GoutEvaHistoryEntity.class);
                if (isReloading) {
                    isReloading = false;
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }
                new StringBuilder("get entiy:").append(data).append(" count:").append(adapter.getItemCount());
                // A page size of 10 is assumed: a page of 10 items sets hasMore to true, while 7
                // items or a null list set it to false.
                if (data != null && data.size() == 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Decided by the adapter's total, not by this page, so an empty later page keeps a
                // non-empty list visible.
                if (adapter.getItemCount() <= 0) {
                    showEmptyTip(true);
                } else {
                    showEmptyTip(false);
                }
                break;
        }
    }

    @Override
    public void onFailure(RequestType type, int state, String result, HttpClientWrapper client, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(state), result, client, e}, this, changeQuickRedirect, false, 2468, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(state), result, client, e}, this, changeQuickRedirect, false, 2468, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(type, state, result, client, e);
        // A failed reload leaves the list as it was, so isReloading is cleared and the next page
        // is added to it; hasMore is left unchanged.
        isReloading = false;
        refreshLayout.setRefreshing(false);
        requester.removeRequest(type);
        // Only a fixed error string is shown here; result is not read for a message.
        showToast(R.string.request_error);
    }

    /**
     * 点击事件
     *
     * @param position 条目
     * @param entity   实体数据
     */
    @Override
    public void OnItemClick(int position, GoutEvaHistoryEntity entity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), entity}, this, changeQuickRedirect, false, 2469, new Class[]{Integer.TYPE, GoutEvaHistoryEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), entity}, this, changeQuickRedirect, false, 2469, new Class[]{Integer.TYPE, GoutEvaHistoryEntity.class}, Void.TYPE);
            return;
        }
        new StringBuilder("position:").append(position).append(" / entity:").append(entity);
        // The tapped entity is passed to GoutEvaDetailActivity as an intent extra under its
        // extraGoutEvaData key, so GoutEvaHistoryEntity has to be a type that putExtra accepts.
        Intent intent = new Intent(getActivity(), GoutEvaDetailActivity.class);
        intent.putExtra(GoutEvaDetailActivity.extraGoutEvaData, entity);
        startActivity(intent);
    }
}
