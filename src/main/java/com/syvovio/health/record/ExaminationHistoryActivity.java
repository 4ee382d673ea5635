/*
 * Lists a user's examination records by merging two server lists. The hospital examination list is
 * requested first, and only its successful response starts the station examination request. Each
 * parsed entry is tagged with a type (1 for hospital, 0 for station) so DiseaseSummaryAdapter
 * knows which fields to show. The merged list is sorted and handed to the adapter when the second
 * response arrives. One loading dialog spans both requests, any failed request closes the screen
 * after a toast, and tapping a row opens ExaminationDetailActivity with that summary.
 */
package com.syvovio.health.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.DiseaseSummary;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExaminationHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private RecordModel recordRequest;
	private XListView listView;
	private DiseaseSummaryAdapter adapter;
	
	/**
	 * Holds the hospital results between the two responses; the station results are appended to
	 * it, and it stays null when neither response parses to a list.
	 */
	private List<DiseaseSummary> summaries;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sick_his_activity);
		setTitle(R.string.examine_info);
		initView();
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.sick_his_list);
		TextView emptyView = (TextView) findViewById(R.id.sick_list_empty);
		emptyView.setText(R.string.medical_test_list_empty);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		
		// Starts with no data; rows appear only when onSuccess calls setData after the second
		// request.
		adapter = new DiseaseSummaryAdapter(this, null);
		listView.setAdapter(adapter);
		
		recordRequest = new RecordModel(this, this);
		showLoadingDialog();
		recordRequest.getHospitalExaminationList();
	}
	
	@Override
	public void onSuccess(RequestType type, int statusCode,
			String responseContent, HttpClientWrapper httpClientWrapper) {
		super.onSuccess(type, statusCode, responseContent, httpClientWrapper);
		recordRequest.removeRequest(type);
		// A rejected response at either step ends the screen, so a rejected hospital request never
		// starts the station request.
		if (!isRequestSuccess(statusCode, responseContent)) {
			dismissLoadingDialog();
			showToast(getRequestFailedMessage(responseContent));
			finish();
			return;
		}
		switch (type) {
			case GET_HOSPITAL_EXAMINATION_LIST:
				List<DiseaseSummary> hospitalExam = JsonUtils.parseDataArrayValue(
						responseContent, DiseaseSummary.class);
				if (hospitalExam != null) {
					for (DiseaseSummary diseaseSummary : hospitalExam) {
						// 1: hospital examination
						diseaseSummary.setType(1);
					}
				}
				// Kept as the parsed list itself, possibly null; the station case appends to this
				// same list.
				summaries = hospitalExam;
				// Chained here so the station request starts only after the hospital list is
				// stored, which the merge below relies on.
				recordRequest.getStationExaminationList();
				break;
			case GET_STATION_EXAMINATION_LIST:
				dismissLoadingDialog();
				List<DiseaseSummary> stationExam = JsonUtils.parseDataArrayValue(
						responseContent, DiseaseSummary.class);
				if (stationExam != null) {
					// Reached when the hospital response parsed to null; the station entries then
					// make up the whole list.
					if (summaries == null) {
						summaries = new ArrayList<DiseaseSummary>();
					}
					for (DiseaseSummary diseaseSummary : stationExam) {
						// 0: health station examination
						diseaseSummary.setType(0);
					}
					summaries.addAll(stationExam);
				}
				if (summaries != null) {
					// Orders hospital and station entries together by DiseaseSummary's own
					// comparison, so they no longer follow request order.
					Collections.sort(summaries);
				}
				adapter.setData(summaries);
				break;
		}
	}
	
	@Override
	public void onFailure(RequestType type, int statusCode,
			String responseContent, HttpClientWrapper httpClientWrapper,
			Throwable e) {
		super.onFailure(type, statusCode, responseContent, httpClientWrapper, e);
		dismissLoadingDialog();
		recordRequest.removeRequest(type);
		showToast(R.string.get_exam_list_error);
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the item through the parent's adapter and skips rows that give no summary.
		DiseaseSummary diseaseSummary = (DiseaseSummary) parent.getAdapter().getItem(position);
		if (diseaseSummary != null) {
			Intent intent = new Intent(this, ExaminationDetailActivity.class);
			// The receiving screen must read the summary under this same key.
			intent.putExtra("EXTRA_DISEASE_SUMMARY", diseaseSummary);
			startActivity(intent);
		}
	}
	
	private final class DiseaseSummaryAdapter extends BaseListAdapter<DiseaseSummary> {
		public DiseaseSummaryAdapter(Context context, List<DiseaseSummary> list) {
			super(context, list, R.layout.list_item_examination);
		}

		@Override
		public final void convert(ListViewHolder helper, DiseaseSummary item) {
			// Type 0 rows use the station fields (check time, machine name, check count) and type
			// 1 rows use the hospital fields (check date, hospital name, test number). Any other
			// type sets nothing, and both branches hide the result view.
			if (item.getType() == 0) {
				helper.setText(R.id.type, R.string.exam_type_health_home);
				helper.setText(R.id.time, DateTimeUtils.msecToDate(item.getCheckTime()));
				helper.setText(R.id.hospital, item.getMachineName());
				helper.setText(R.id.item, ExaminationHistoryActivity.this.getString(R.string.exam_item_count, item.getCheckNum()));
				helper.setViewVisible(R.id.result, false);
			} else if (item.getType() == 1) {
				helper.setText(R.id.type, R.string.exam_type_health_hospital);
				helper.setText(R.id.time, DateTimeUtils.msecToDate(item.getCheckDate()));
				helper.setText(R.id.hospital, item.getHospitalName());
				helper.setText(R.id.item, ExaminationHistoryActivity.this.getString(R.string.exam_item_count, item.getTestNumber()));
				helper.setViewVisible(R.id.result, false);
			}
		}
	}
}
