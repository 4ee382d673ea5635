/*
 * Shows the cached user's serious-illness records in a pull-to-refresh list. After the view is
 * inflated, onActivityCreated wires the views and adapter, creates the model with this fragment as
 * its HTTP listener, and triggers onRefresh; onResume and taps on the empty tip trigger it again.
 * Each load goes through loadSignificantDisease to the model, and the answer comes back in
 * onSuccess or onFailure. Those callbacks clear the model's pending flag, stop the spinner and
 * loading dialog, and then either fill the adapter or toggle the empty tip. Most methods first let
 * PatchProxy take over the call when it reports support, which skips the local body.
 */
package com.syvovio.health.healthsickhistory;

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
import com.syvovio.health.cache.Cache;
import com.syvovio.health.healthsickhistory.db.SeriousDiseaseEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 健康档案史---重大病史
 */
public class SignificantMedicalHistoryFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SignificantMedicalHistoryAdapter
        .OnItemClickListener {
    /**
     * Static redirect handle passed to the PatchProxy checks in this class's methods; when
     * PatchProxy.isSupport reports true, the call goes to accessDispatch instead of the local
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the last list parsed from a successful list response. It can be null or empty, and
     * only a non-empty list is handed to the adapter.
     */
    List<SeriousDiseaseEntity> seriousDiseaseList;
    SignificantMedicalHistoryAdapter adapter;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    /**
     * Index of the last visible row, updated on every scroll. The idle check treats the bottom as
     * reached when this value plus one equals the adapter's item count.
     */
    int lastVisiblePosition;
    /**
     * Gate for the scroll-to-bottom load: it must be true for that load to fire and is set to
     * false right after, so reaching the bottom once starts at most one load.
     */
    boolean canLoadMore;
    private RecyclerView recyclerView;
    private SignificantMedicalHistoryModel model;
    private TextView emptyView;
    private TextView addMoreButton;

    /**
     * Inflates the layout with attachToRoot false, because the fragment framework attaches the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 2698, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, 2698, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                    View.class);
        }
        return inflater.inflate(R.layout.fragment_significant_medical_history, container, false);
    }

    /**
     * initView must run before initData: initData calls startRefreshing and onRefresh, and the
     * later model callbacks touch refreshLayout, adapter and emptyView, all of which initView sets
     * up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                2699, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2699,
                    new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            initView();
            initData();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                2700, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2700, new Class[0],
                    Void.TYPE);
        } else {
            // getView() is non-null here because onActivityCreated runs after onCreateView has
            // returned the inflated layout.
            refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_widget);
            recyclerView = (RecyclerView) getView().findViewById(R.id.list);
            addMoreButton = (TextView) getView().findViewById(R.id.add_more);
            emptyView = (TextView) getView().findViewById(R.id.empty);
            refreshLayout.setOnRefreshListener(this);

            // The add button and the empty tip both route to onClick, which tells them apart by
            // view id.
            addMoreButton.setOnClickListener(this);
            emptyView.setOnClickListener(this);
            refreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            initAdapter();
        }
    }

    /**
     * The layout manager is kept in a field because the scroll listener reads
     * findLastVisibleItemPosition from it. The adapter receives this fragment as its item click
     * listener.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SignificantMedicalHistoryAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2701,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2701, new Class[0],
                    Void.TYPE);
        } else {
            // onScrolled keeps lastVisiblePosition current, and onScrollStateChanged uses it once
            // scrolling stops. The anonymous class carries its own changeQuickRedirect for its
            // PatchProxy checks.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false,
                            2696, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect,
                                false, 2696, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
                    } else {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Example: with 10 items, scrolling stops with row index 9 visible, and 9
                        // + 1 == 10, so a load starts if canLoadMore is true. With row 8 as the
                        // last visible row, nothing happens.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter
                                .getItemCount() &&
                                canLoadMore) {
                            // The spinner is shown by hand because this load is not started by the
                            // swipe gesture.
                            refreshLayout.setRefreshing(true);
                            loadSignificantDisease(0);
                            canLoadMore = false;
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)},
                            this,
                            changeQuickRedirect, false, 2697, new Class[]{RecyclerView.class, int.class, int.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)},
                                this, changeQuickRedirect, false, 2697,
                                new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
                    } else {
                        super.onScrolled(recyclerView, dx, dy);
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    }
                }
            });
        }
        // The empty tip is shown and the list area hidden until a non-empty response arrives in
        // onSuccess.
        showEmptyTip(true);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                2703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2703, new Class[0],
                    Void.TYPE);
        } else {
            // The fragment is passed as the HTTP listener, so the model's responses arrive at this
            // fragment's onSuccess and onFailure.
            model = new SignificantMedicalHistoryModel(getActivity(), this);
            // Calling onRefresh directly is only a method call and does not show the swipe
            // indicator, so the spinner is started first.
            startRefreshing();
            onRefresh();
        }
    }

    final void loadSignificantDisease(int pageNum) {
        if (PatchProxy.isSupport(new Object[]{pageNum}, this, changeQuickRedirect, false, 2702,
                new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageNum}, this, changeQuickRedirect, false, 2702,
                    new Class[]{int.class}, Void.TYPE);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("offset:").append(pageNum);
            // The model returns false without sending anything when a list request is already
            // pending. This means the loading dialog appears only for a request that was actually
            // sent, and it is dismissed in onSuccess or onFailure.
            if (model.getSignificantDisease(Cache.getInstance().getUser().getId())) {
                showLoadingDialog();
            }
        }
    }

    /**
     * This method and stopRefreshing do nothing while refreshLayout is still null, that is, before
     * initView has run.
     */
    private void startRefreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2704,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2704, new Class[0],
                    Void.TYPE);
        } else if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    private void stopRefreshing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2705, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2705, new Class[0],
                    Void.TYPE);
        } else if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reloads each time the fragment resumes while not hidden, so the list is fetched again after
     * returning from SeriousMedicalHistoryActivity. On first start, initData has already sent a
     * list request, and the model's pending check refuses this second one while the first is still
     * in flight.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2706, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2706, new Class[0],
                    Void.TYPE);
        } else {
            super.onResume();
            if (!isHidden()) {
                onRefresh();
            }
        }
    }

    /**
     * Shared entry point for the swipe gesture, initData, onResume and the empty tip; it always
     * passes 0.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2707, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2707, new Class[0],
                    Void.TYPE);
        } else {
            loadSignificantDisease(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2708,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2708,
                    new Class[]{View.class}, Void.TYPE);
        } else {
            switch (view.getId()) {
                // Tapping the empty tip retries the load with the spinner shown.
                case R.id.empty:
                    startRefreshing();
                    onRefresh();
                    break;
                // Opens SeriousMedicalHistoryActivity with 1001 under the entraPort extra and no
                // entity attached.
                case R.id.add_more:
                    Intent intent = new Intent(getActivity(), SeriousMedicalHistoryActivity.class);
                    intent.putExtra(SeriousMedicalHistoryActivity.entraPort, 1001);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Opens SeriousMedicalHistoryActivity with the tapped entity under detailData and 1003 under
     * entraPort. A null entity opens nothing.
     */
    @Override
    public void onSignificantMedicalHistoryItemClick(SeriousDiseaseEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 2709,
                new Class[]{SeriousDiseaseEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 2709,
                    new Class[]{SeriousDiseaseEntity.class}, Void.TYPE);
        } else {
            Intent intent;
            if (entity != null) {
                intent = new Intent(getActivity(), SeriousMedicalHistoryActivity.class);
                intent.putExtra(SeriousMedicalHistoryActivity.detailData, entity);
                intent.putExtra(SeriousMedicalHistoryActivity.entraPort, 1003);
                startActivity(intent);
            }
        }
    }

    /**
     * Makes exactly one of emptyView and refreshLayout visible. It does nothing until initView has
     * found both views.
     */
    public void showEmptyTip(boolean show) {
        // The boolean is boxed as a Byte of 1 or 0 for PatchProxy's argument array, while the
        // declared parameter type stays boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (show ? 1 : 0))}, this, changeQuickRedirect, false,
                2710, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (show ? 1 : 0))}, this, changeQuickRedirect, false,
                    2710, new Class[]{boolean.class}, Void.TYPE);
        } else if (refreshLayout != null && emptyView != null) {
            if (show) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response,
            HttpClientWrapper httpClientWrapper) {
        if (PatchProxy.isSupport(
                new Object[]{requestType, new Integer(statusCode), response, httpClientWrapper}, this, changeQuickRedirect,
                false, 2711, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(
                    new Object[]{requestType, new Integer(statusCode), response, httpClientWrapper}, this,
                    changeQuickRedirect, false, 2711,
                    new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class},
                    Void.TYPE);
        } else {
            super.onSuccess(requestType, statusCode, response, httpClientWrapper);
            // Cleanup runs first for every response: the pending flag is removed so the next load
            // is not refused, and the spinner and loading dialog are closed. Only then is the body
            // checked with isRequestSuccess; only the list request type is handled, and other
            // types fall through the switch.
            model.removeRequest(requestType);
            stopRefreshing();
            dismissLoadingDialog();
            if (isRequestSuccess(statusCode, response)) {
                switch (requestType) {
                    case GET_SIGNIFICANT_MEDICAL_HISTORY_LIST:
                        // A null or empty parse result shows the empty tip and leaves the
                        // adapter's previous rows untouched. For example, an empty array gives
                        // size 0, so the tip is shown.
                        seriousDiseaseList = JsonUtils.parseDataArrayValue(response, SeriousDiseaseEntity.class);
                        if (seriousDiseaseList != null && seriousDiseaseList.size() > 0) {
                            adapter.setSeriousDiseaseEntityList(seriousDiseaseList);
                            showEmptyTip(false);
                        } else {
                            showEmptyTip(true);
                        }
                        break;
                }
            } else {
                // A response that fails isRequestSuccess shows the message getRequestFailedMessage
                // derives from the response.
                showToast(getRequestFailedMessage(response));
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response,
            HttpClientWrapper httpClientWrapper, Throwable throwable) {
        if (PatchProxy.isSupport(
                new Object[]{requestType, new Integer(statusCode), response, httpClientWrapper, throwable}, this,
                changeQuickRedirect, false, 2712,
                new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(
                    new Object[]{requestType, new Integer(statusCode), response, httpClientWrapper, throwable},
                    this, changeQuickRedirect, false, 2712,
                    new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class,
                            Throwable.class},
                    Void.TYPE);
        } else {
            super.onFailure(requestType, statusCode, response, httpClientWrapper, throwable);
            // Same cleanup as in onSuccess, so a failed load neither leaves the spinner running
            // nor blocks the next request; the user then sees a generic error toast.
            model.removeRequest(requestType);
            stopRefreshing();
            dismissLoadingDialog();
            showToast(R.string.request_error);
        }
    }
}
