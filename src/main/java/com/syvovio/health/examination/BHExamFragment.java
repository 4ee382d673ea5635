/*
 * Shows a paged, pull-to-refresh list of the signed-in user's BH exam reports, one row per report
 * with its organisation name and combined date. Once the activity is created, the XListView sends
 * its pull events to this fragment and item taps to an ExamReportItemClickListener, and
 * ExamReportModel is asked for page 0 using the cached user's identity. Results come back through
 * onSuccess and onFailure, which share the refreshing flag and pageIndex with onRefresh and
 * onLoadMore. A refresh replaces the adapter contents, a load-more appends to them, and each
 * response ends the list's refresh or load-more animation.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.examination.db.BHExamReport;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.util.List;

public class BHExamFragment extends BaseFragment implements XListView.IXListViewListener {

	private ExamReportModel reportRequest;
	private XListView listView;
	private BHExamReportAdapter adapter;

	/**
	 * Starts true so the first response replaces rather than appends; stopRefreshOrLoadMore clears
	 * it after every response, so later pull-ups count as load-more until onRefresh sets it again.
	 */
	private boolean refreshing = true;

	/**
	 * Next page to request; it advances only when a response brings a non-empty page, so a failed
	 * or empty load-more asks for the same page again.
	 */
	private int pageIndex = 0;

	private String userIdentity;

	private TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.bhexam_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
		initData();

	}

	private void initView() {
		listView = (XListView) getView().findViewById(R.id.list);
		emptyView = (TextView) getView().findViewById(R.id.empty_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setEmptyView(emptyView);

		adapter = new BHExamReportAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExamReportItemClickListener(this));

	}

	/**
	 * No request is made when no user is cached, and an empty identity only raises a toast; the
	 * loading dialog is shown only for this first load.
	 */
	private void initData() {
		reportRequest = new ExamReportModel(getActivity(), this);

		if (Cache.getInstance().getUser() != null) {
			userIdentity = Cache.getInstance().getUser().getIdentity();
			if (TextUtils.isEmpty(userIdentity)) {
				showToast("身份证号码缺失");
			} else {
				showLoadingDialog();
				reportRequest.getBHExamReportList(userIdentity, pageIndex);
			}
		}
	}

	private void stopRefreshOrLoadMore() {
		if (refreshing) {
			listView.stopRefresh();
		} else {
			listView.stopLoadMore();
		}
		refreshing = false;
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String content, HttpClientWrapper wrapper) {
		super.onSuccess(requestType, statusCode, content, wrapper);
		dismissLoadingDialog();
		reportRequest.removeRequest(requestType);

		if (isRequestSuccess(statusCode, content)) {
			List<BHExamReport> lists = JsonUtils
					.parseDataArrayValue(content, BHExamReport.class);

			if (lists != null && lists.size() > 0) {
				pageIndex++;
				if (refreshing) {
					adapter.setData(lists);
				} else {
					adapter.addData(lists);
				}
				// a short page means there is nothing more to load
				if (lists.size() < 20) {
					// For example, 13 rows end paging here, while exactly 20 rows leave load-more
					// enabled and the next request may come back empty.
					listView.showNoMore();
				}
			} else {
				// An empty page during load-more keeps the rows already shown; only an empty
				// refresh clears the list and sets the empty-view message with no click action.
				if (refreshing) {
					adapter.clear();
					emptyView.setText(R.string.medical_test_list_empty);
					emptyView.setOnClickListener(null);
				}
			}
		} else {
			showToast(getRequestFailedMessage(content));
		}

		stopRefreshOrLoadMore();
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String content, HttpClientWrapper wrapper, Throwable error) {
		super.onFailure(requestType, statusCode, content, wrapper, error);
		dismissLoadingDialog();
		reportRequest.removeRequest(requestType);
		showToast(R.string.error_data);

		stopRefreshOrLoadMore();
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		pageIndex = 0;
		reportRequest.getBHExamReportList(userIdentity, pageIndex);
	}

	@Override
	public void onLoadMore() {
		reportRequest.getBHExamReportList(userIdentity, pageIndex);
	}

	final class BHExamReportAdapter extends
			BaseListAdapter<BHExamReport> {

		public BHExamReportAdapter(Context context) {
			super(context, null, R.layout.bh_report_item);
		}

		@Override
		public final void convert(ListViewHolder helper, BHExamReport item) {
			((TextView) helper.getView(R.id.hospital)).setText(item
					.getOrgName());
			((TextView) helper.getView(R.id.time)).setText(item
					.getCombineDate());

		}
	}
}
