/*
 * Shows the current user's favourite doctors in a list that supports pull-to-refresh and paging.
 * FavouriteDoctorModel sends the requests and holds the parsed doctors and the more-data state.
 * The activity asks it for the first page (true) on resume, on refresh and on an empty-view tap,
 * and for the next page (false) on load-more. Where getFavouriteDoctors returns true, a loading
 * dialog is shown. Each response reaches onSuccess or onFailure, which remove the request from the
 * model, stop the list's indicators, and then fill the adapter or set the empty view's text.
 * Tapping a row opens the doctor's detail screen with the doctor id.
 */
package com.syvovio.health.favourite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleImageView;
import com.syvovio.health.view.XListView;

import java.util.List;

public class FavouriteDoctorListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private FavouriteDoctorModel model;
	private XListView listView;
	private FavouriteDoctorAdapter adapter;
	private TextView emptyView;

	// 上次刷新时间
	private long lastRefreshTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite_doctors);
		setTitle(R.string.my_favorite_doctor);
		listView = (XListView) findViewById(R.id.lv_doctors);
		emptyView = (TextView) findViewById(R.id.empty_view);
		// Until a successful response removes this listener, the empty view acts as a retry
		// button.
		emptyView.setOnClickListener(this);
		listView.setEmptyView(emptyView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// The adapter starts with no list, and rows arrive only through setData in onSuccess.
		adapter = new FavouriteDoctorAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		model = new FavouriteDoctorModel(this);
		model.setHttpListener(this);
		// Starting the clock here means the first pull shows the time since the screen was
		// created.
		lastRefreshTime = System.currentTimeMillis();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so the first page is requested again each time the activity
		// returns to the foreground, and the dialog appears only when the model reports that a
		// request was made.
		if (model.getFavouriteDoctors(Cache.getInstance().getUserId(), true)) {
			showLoadingDialog();
		}
	}

	/**
	 * The refresh header is always stopped, and the footer either returns to load-more or shows no
	 * more, depending on model.hasMoreData().
	 */
	private void finishLoading() {
		listView.stopRefresh();
		if (model.hasMoreData()) {
			listView.stopLoadMore();
		} else {
			listView.showNoMore();
		}
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper response) {
		super.onSuccess(type, statusCode, content, response);
		dismissLoadingDialog();
		model.removeRequest(type);
		finishLoading();
		if (isRequestSuccess(statusCode, content)) {
			// The adapter is given model.getDoctor() after parsing, so the rows match whatever
			// list the model holds once this response is parsed.
			model.parseDoctors(content);
			adapter.setData(model.getDoctor());
			// After a successful response, tapping the empty view no longer retries, and the text
			// changes to no_data only when the model's list is null or empty.
			emptyView.setOnClickListener(null);
			if (model.getDoctor() == null || model.getDoctor().size() == 0) {
				emptyView.setText(R.string.no_data);
			}
		} else {
			// When the server reports a failure, its message is toasted and the retry listener
			// stays in place, so a tap can request again.
			showToast(JsonUtils.parseMessageValue(content));
			emptyView.setText(R.string.loading_error);
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper response, Throwable error) {
		super.onFailure(type, statusCode, content, response, error);
		dismissLoadingDialog();
		model.removeRequest(type);
		showToast("请求错误");
		finishLoading();
		// The retry listener is left on the empty view here as well, so a network failure can be
		// retried by tapping it.
		emptyView.setText(R.string.loading_error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading the item through parent.getAdapter() resolves the position the way the list view
		// sees it, and the null check skips positions that hold no doctor.
		Doctor doctor = (Doctor) parent.getAdapter().getItem(position);
		if (doctor != null) {
			Intent intent = new Intent(this, DoctorDetailActivity.class);
			intent.putExtra("EXTRA_DOCTOR_ID", doctor.getDoctorId());
			intent.putExtra("EXTRA_ENTRY", 4000);
			startActivity(intent);
		}
	}

	/**
	 * listview下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The label is computed from the previous refresh time before that time is updated, so a
		// pull two minutes after the last one shows a relative span of two minutes.
		listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
		model.getFavouriteDoctors(Cache.getInstance().getUserId(), true);
		lastRefreshTime = System.currentTimeMillis();
	}

	/**
	 * listview上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// A next-page request is made only while the model reports more data, otherwise
		// finishLoading switches the footer to no more.
		if (model.hasMoreData()) {
			model.getFavouriteDoctors(Cache.getInstance().getUserId(), false);
		} else {
			finishLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_view:
			emptyView.setText(R.string.loading);
			// Retry from the empty view passes true, as onResume and onRefresh do, so the first
			// page is requested again.
			if (model.getFavouriteDoctors(Cache.getInstance().getUserId(), true)) {
				showLoadingDialog();
			}
			break;
		}
	}

	/**
	 * Binds each Doctor into a favourite_doctor_item row through convert, which the base adapter
	 * calls for every row it shows.
	 */
	static final class FavouriteDoctorAdapter extends BaseListAdapter<Doctor> {

		public FavouriteDoctorAdapter(Context context, List<Doctor> list) {
			super(context, list, R.layout.favourite_doctor_item);
		}

		@Override
		public final void convert(ListViewHolder vh, Doctor item) {
			// The portrait is loaded into the circular header view, with a default drawable for
			// doctors without one.
			ImageLoaderUtils.displayImage((CircleImageView) vh.getView(R.id.civ_header), item.getPortrait(),
					R.drawable.doctor_detail_default_header);
			vh.setText(R.id.name, item.getDoctorName());
			vh.setText(R.id.rank, item.getRank());
			vh.setText(R.id.hospital_name, item.getHospitalName());
			vh.setText(R.id.dept_name, item.getDeptName());
			String skills = item.getSkills();
			// Skills and score are shown only when present, else cleared; a score of 0 or less is not shown.
			if (!TextUtils.isEmpty(skills)) {
				vh.setText(R.id.skills, "擅长：" + skills);
			} else {
				vh.setText(R.id.skills, "");
			}
			float avgScore = item.getAvgScore();
			// A score of 4.5 is shown as the text "4.5", while 0 leaves the field blank so a
			// recycled row doesn't keep an old score.
			if (avgScore > 0) {
				vh.setText(R.id.score, String.valueOf(avgScore));
			} else {
				vh.setText(R.id.score, "");
			}
		}

	}
}
