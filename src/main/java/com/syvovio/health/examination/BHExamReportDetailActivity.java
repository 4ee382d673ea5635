/*
 * Shows one BH exam report in detail: a header and seven HealthReportView result sections. The
 * list entry arrives as a serialized BHExamReport in the intent, and its jwId drives a detail
 * request through ExamReportModel, with this activity as the callback. onSuccess fills the views
 * from the fetched data. Section rows come from ExamReportDataBuilder, one getter per section, and
 * the header mixes fields from the list entry with fields from the fetched detail.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.examination.db.BHExamReport;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

public class BHExamReportDetailActivity extends BaseActivity {

	private ExamReportModel reportRequest;

	private String jwId;

	private BHExamReport report;

	private TextView hospitalView, timeView, nameView, genderView, ageView;
	private AutoWrapTextView healthGuideView, dangerControlView;

	private LinearLayout headerLayout;
	private ExamReportDataBuilder reportDataBuilder;

	private ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bh_exam_report_detail);

		// The extra under EXTRA_JWID holds the whole list entry, not only its id; without it the
		// activity closes before any view lookup or request.
		if (getIntent() != null && getIntent().getSerializableExtra("EXTRA_JWID") != null) {
			report = (BHExamReport) getIntent().getSerializableExtra("EXTRA_JWID");
			jwId = report.getJwId();
			initView();
			initData();
		} else {
			finish();
		}
	}

	private void initView() {
		setTitle(R.string.bh_exam_detail);

		scrollView = (ScrollView) findViewById(R.id.scroll);
		headerLayout = (LinearLayout) findViewById(R.id.bh_header);
		hospitalView = (TextView) headerLayout.findViewById(R.id.hospital);
		timeView = (TextView) headerLayout.findViewById(R.id.time);
		nameView = (TextView) headerLayout.findViewById(R.id.name);
		genderView = (TextView) headerLayout.findViewById(R.id.gender);
		ageView = (TextView) headerLayout.findViewById(R.id.age);
		healthGuideView = (AutoWrapTextView) headerLayout.findViewById(R.id.health_guide);
		dangerControlView = (AutoWrapTextView) headerLayout.findViewById(R.id.danger_control);

		// Created before initData sends the request, so it is ready by the time onSuccess builds
		// the sections.
		reportDataBuilder = new ExamReportDataBuilder();
	}

	private void initData() {
		reportRequest = new ExamReportModel(this, this);
		reportRequest.getBHExamReportDetail(jwId);
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String content, HttpClientWrapper wrapper) {
		super.onSuccess(requestType, statusCode, content, wrapper);
		dismissLoadingDialog();
		reportRequest.removeRequest(requestType);

		if (isRequestSuccess(statusCode, content)) {

			BHExamReport data = JsonUtils.parseDataObjectValue(
					content, BHExamReport.class);
			// A null parse leaves every view untouched and shows no toast; the sections are made
			// visible only on this path.
			if (data != null) {
				// 摆放表头
				buildHeaderData(data);
				// 构造填充一般体格检查
				buildData1(data);
				// 构造填充血常规
				buildData2(data);
				// 构造尿常规
				buildData3(data);
				// 构造肝功能
				buildData4(data);
				// 构造肾功能
				buildData5(data);
				// 构造血脂
				buildData6(data);
				// 构造其他
				buildData7(data);

				// Scrolls back to the top once all sections are filled, so the report opens at its
				// header.
				scrollView.smoothScrollTo(0, 0);
			}
		} else {
			showToast(getRequestFailedMessage(content));
		}
	}

	/**
	 * A failure only reports the error; the sections stay as they were and no retry is made.
	 */
	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String content, HttpClientWrapper wrapper, Throwable error) {
		super.onFailure(requestType, statusCode, content, wrapper, error);
		dismissLoadingDialog();
		reportRequest.removeRequest(requestType);
		showToast(R.string.error_data);
	}

	/**
	 * 表头赋值
	 * 
	 * @param bhExamReport
	 */
	private void buildHeaderData(BHExamReport bhExamReport) {
		// Organisation name, guidance and risk text come from the fetched detail, while the date,
		// name, gender and age below come from the list entry passed in the intent.
		hospitalView.setText(bhExamReport.getOrgName());
		timeView.setText(report.getCombineDate());
		nameView.setText(report.getName());
		// Gender code "1" becomes 男 (male) and "2" becomes 女 (female); any other value, including
		// an empty one, is shown as received.
		String gender = report.getGender();
		if (!TextUtils.isEmpty(gender)) {
			if (gender.equals("1")) {
				gender = "男";
			} else if (gender.equals("2")) {
				gender = "女";
			}
		}
		genderView.setText(gender);
		
		// Appends 岁 (years) unless it is already present, e.g. "45" shows as "45岁" and "45岁" stays
		// as it is; an empty age leaves the view's text unchanged.
		if (!TextUtils.isEmpty(report.getAge())) {
			if(report.getAge().contains("岁")){
				ageView.setText(report.getAge());
			}else{
				ageView.setText(report.getAge()+"岁");
			}
		}

		// Both free-text blocks use the same colour resource, and their text is passed through
		// CommonUtils.ToDBC before AutoWrapTextView.setMText.
		healthGuideView.setTextColor(getResources().getColor(R.color.color_for_latest_measure));
		healthGuideView.setMText(CommonUtils.ToDBC(bhExamReport.getGuidance()));

		dangerControlView.setTextColor(getResources().getColor(R.color.color_for_latest_measure));
		dangerControlView.setMText(CommonUtils.ToDBC(bhExamReport.getRisk_crtl()));
	}

	/**
	 * 体格检查
	 * 
	 * @param bhExamReport
	 */
	private void buildData1(BHExamReport bhExamReport) {
		// Each buildDataN method follows this pattern: find its own section view, make it visible,
		// set the section title and give it the rows from the matching ExamReportDataBuilder
		// getter; onSuccess calls them in order from view1 to view7.
		HealthReportView view = (HealthReportView) findViewById(R.id.view1);
		view.setVisibility(View.VISIBLE);
		view.setItemName("一般体格检查");
		view.setData(reportDataBuilder.getNomalCheckData(bhExamReport));

	}

	/**
	 * 血常规
	 * 
	 * @param bhExamReport
	 */
	private void buildData2(BHExamReport bhExamReport) {
		HealthReportView view = (HealthReportView) findViewById(R.id.view2);
		view.setVisibility(View.VISIBLE);
		view.setItemName("血常规");
		view.setData(reportDataBuilder.getBloodData(bhExamReport));
	}

	/**
	 * 尿常规
	 * 
	 * @param bhExamReport
	 */
	private void buildData3(BHExamReport bhExamReport) {
		HealthReportView view = (HealthReportView) findViewById(R.id.view3);
		view.setVisibility(View.VISIBLE);
		view.setItemName("尿常规");
		view.setData(reportDataBuilder.getNcgData(bhExamReport));
	}

	/**
	 * 肝功能
	 * 
	 * @param bhExamReport
	 */
	private void buildData4(BHExamReport bhExamReport) {
		HealthReportView view = (HealthReportView) findViewById(R.id.view4);
		view.setVisibility(View.VISIBLE);
		view.setItemName("肝功");
		view.setData(reportDataBuilder.getGGData(bhExamReport));
	}

	/**
	 * 肾功能
	 * 
	 * @param bhExamReport
	 */
	private void buildData5(BHExamReport bhExamReport) {
		HealthReportView view = (HealthReportView) findViewById(R.id.view5);
		view.setVisibility(View.VISIBLE);
		view.setItemName("肾功");
		view.setData(reportDataBuilder.getSGData(bhExamReport));
	}

	/**
	 * 血脂
	 * 
	 * @param bhExamReport
	 */
	private void buildData6(BHExamReport bhExamReport) {
		HealthReportView view = (HealthReportView) findViewById(R.id.view6);
		view.setVisibility(View.VISIBLE);
		view.setItemName("血脂");
		view.setData(reportDataBuilder.getXZData(bhExamReport));
	}

	/**
	 * 其他
	 * 
	 * @param bhExamReport
	 */
	private void buildData7(BHExamReport bhExamReport) {
		HealthReportView view = (HealthReportView) findViewById(R.id.view7);
		view.setVisibility(View.VISIBLE);
		view.setItemName("其他");
		view.setData(reportDataBuilder.getOtherData(bhExamReport));
	}
}
