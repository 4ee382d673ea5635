package com.syvovio.health.healthtest;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.util.List;

/**
 * Self-test history list; the first page loads in onCreate and pulls reload from offset 0.
 */
public class HealthTestListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private HealthTestModel model;

	private XListView listView;
	HealthHistoryAdapter adapter;
	private TextView emptyView;
	private List<HealthHistoryList> records;

	/**
	 * total stays -1 until a response carries a total; refreshing is set by a pull and cleared
	 * after its data is used or its request fails.
	 */
	private int total = -1;
	private boolean refreshing = false;
	private int offset = 0;
	/**
	 * Holds the size of the last page (0 once a page after the shown rows comes back empty); it
	 * starts at 100 so the first finishLoading does not show "no more".
	 */
	private int recordCount = 100;

	// 上次刷新时间
	private long lastRefreshTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_test_record_list);
		model = new HealthTestModel(this);
		model.setHttpListener(this);
		lastRefreshTime = System.currentTimeMillis();
		setTitle(R.string.health_self_testing);
		listView = (XListView) findViewById(R.id.list);
		adapter = new HealthHistoryAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setOnClickListener(this);
		showLoadingDialog();
		model.getTestHistory(0);
		listView.setOnItemClickListener(new HealthTestItemClickListener(this));
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper response) {
		super.onSuccess(type, statusCode, content, response);
		model.removeRequest(type);
		dismissLoadingDialog();
		if (isRequestSuccess(statusCode, content)) {
			switch (type) {
			case GET_SELFTEST_HIS:
				records = JsonUtils.parseDataArrayValue(content, HealthHistoryList.class);
				total = JsonUtils.parseIntValue(content, "total");
				if (records != null && records.size() > 0) {
					// A page of 6 records means more may follow; fewer marks the end, as used in
					// finishLoading and onLoadMore.
					recordCount = records.size();
					new StringBuilder("refreshListWithData mRefresh=").append(refreshing).append(" count:")
							.append(adapter.getCount()).append(" total:").append(total).append(" id=")
							.append(Cache.getInstance().getUserId());

					// HealthHistoryAdapter's addData replaces the list and its setData appends, so
					// data from a pull replaces the rows and any other page is added below them.
					if (refreshing) {
						adapter.addData(records);
						refreshing = false;
					} else {
						adapter.setData(records);
					}
				} else {
					// An empty page after the shown rows is the end of the history.
					if (adapter.getCount() > 0) {
						recordCount = 0;
					}
					// With no records the empty view stops retrying on click and shows "no data".
					emptyView.setOnClickListener(null);
					emptyView.setText(R.string.no_data);
				}
				finishLoading();
				break;
			}
		} else {
			showToast(getRequestFailedMessage(content));
			refreshing = false;
			listView.stopRefresh();
			listView.stopLoadMore();
			emptyView.setText(R.string.loading_error);
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper response, Throwable error) {
		super.onFailure(type, statusCode, content, response, error);
		model.removeRequest(type);
		dismissLoadingDialog();
		showToast(R.string.request_error);
		refreshing = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		emptyView.setText(R.string.loading_error);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
		refreshing = true;
		offset = 0;
		model.getTestHistory(0);
		lastRefreshTime = System.currentTimeMillis();
	}

	private void finishLoading() {
		listView.stopRefresh();
		// Fewer than 6 records in the last page is treated as the end of the history.
		if (recordCount < 6) {
			listView.showNoMore();
		} else {
			listView.stopLoadMore();
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		new StringBuilder("onLoadMore mRefresh=").append(refreshing).append(" count:").append(adapter.getCount())
				.append(" total:").append(total);
		// Only an exact page of 6 asks for more, using the adapter count as offset; any other size
		// just resets the footer.
		if (recordCount == 6) {
			model.getTestHistoryMore(adapter.getCount());
		} else {
			finishLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty:
			// Tapping the empty view repeats a pull, so its result replaces the adapter's rows.
			onRefresh();
			showLoadingDialog();
			break;
		}
	}
}
