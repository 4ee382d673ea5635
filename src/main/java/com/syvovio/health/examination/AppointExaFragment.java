/*
 * Lists the current user's examination reservations for one tab, chosen by the "appoint_type"
 * argument that newInstance stores. onCreateView builds the list and its empty view and asks the
 * presenter for the reservation list. onResume asks again each time the fragment comes back. The
 * response arrives in onSuccess, which parses the records and keeps those that
 * AppointExaAdapter.getListByType returns for the tab's type, then either binds them to a fresh
 * adapter or shows the empty text. Both onSuccess and onFailure close the loading dialog and hand
 * the request type back to the presenter.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class AppointExaFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * When a replacement is registered here, each guarded method below forwards its arguments
     * through PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built in onCreateView with this fragment passed in. initData and onResume both call it, and
     * onResume follows onCreateView in the fragment lifecycle, so it is set by then.
     */
    private ExaminationModel presenter;

    private XListView listView;
    private LinearLayout emptyView;
    private TextView emptyTextView;

    /**
     * Replaced by a new instance on each non-empty response, and left at its last value when a
     * later response is empty.
     */
    AppointExaAdapter adapter;

    /**
     * The type goes into the arguments bundle rather than a field, so onSuccess can read it back
     * with getArguments() even after the system recreates the fragment.
     */
    public static AppointExaFragment newInstance(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1501, new Class[]{Integer.TYPE}, AppointExaFragment.class)) {
            return (AppointExaFragment) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1501, new Class[]{Integer.TYPE}, AppointExaFragment.class);
        }
        AppointExaFragment fragment = new AppointExaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("appoint_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1502, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1502, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View root = inflater.inflate(R.layout.fragment_appoint_exa, container, false);
        presenter = new ExaminationModel(getContext(), this);
        listView = (XListView) root.findViewById(R.id.fragment_main);
        emptyView = (LinearLayout) root.findViewById(R.id.empty_view);
        emptyTextView = (TextView) root.findViewById(R.id.empty_btn);
        emptyTextView.setText(getResources().getString(R.string.no_appoint_data));
        listView.setEmptyView(emptyView);
        // Pull-to-refresh and load-more are both off, and reloading comes from onResume instead.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        // The text is set above but kept hidden. setEmptyView shows emptyView while the list has
        // no adapter, so without this the "no data" text would appear before the first response
        // arrives. Only onSuccess makes it visible.
        emptyTextView.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AppointExaItemClickListener(this));
        initData();
        return root;
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The loading dialog is shown only when getReverList returns true; onSuccess or onFailure then
     * dismisses it.
     */
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1503, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1503, new Class[0], Void.TYPE);
        } else if (presenter.getReverList(Cache.getInstance().getUserId())) {
            showLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1504, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1504, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView's initData, so
        // each return to this screen requests the list again.
        if (presenter.getReverList(Cache.getInstance().getUserId())) {
            showLoadingDialog();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String responseString, HttpClientWrapper httpClientWapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWapper}, this, changeQuickRedirect, false, 1505, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWapper}, this, changeQuickRedirect, false, 1505, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, responseString, httpClientWapper);
        dismissLoadingDialog();
        // Done before the status check, so the request is released whether or not the server
        // reports success.
        presenter.removeRequest(requestType);
        if (isRequestSuccess(statusCode, responseString)) {
            switch (requestType) {
                case GET_EXAMINATION_REVERLIST:
                    List<TtyBodyCheckReverPerson> body = JsonUtils.parseDataArrayValue(responseString, TtyBodyCheckReverPerson.class);
                    // 1 for the personal tab or 2 for the company tab, as
                    // AppointExaminationActivity creates them; the filtered list depends on it.
                    final int type = getArguments().getInt("appoint_type");
                    List<TtyBodyCheckReverPerson> listReport = AppointExaAdapter.getListByType(type, body);
                    // A null or empty filtered list removes the rows of any earlier load and
                    // shows the empty text.
                    if (listReport == null || listReport.size() <= 0) {
                        listView.setAdapter(null);
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        adapter = new AppointExaAdapter(getActivity(), listReport);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;

            }
        } else {
            // A response that fails the status check shows the message parsed from the body and
            // leaves the list alone, so rows from an earlier load stay on screen.
            String message = JsonUtils.parseMessageValue(responseString);
            showToast(message);
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String responseString, HttpClientWrapper httpClientWapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWapper, error}, this, changeQuickRedirect, false, 1506, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWapper, error}, this, changeQuickRedirect, false, 1506, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, responseString, httpClientWapper, error);
        dismissLoadingDialog();
        presenter.removeRequest(requestType);
    }
}
