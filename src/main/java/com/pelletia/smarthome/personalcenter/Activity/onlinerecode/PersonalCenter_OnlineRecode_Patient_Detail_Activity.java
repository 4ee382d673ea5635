/*
 * Shows one outpatient visit record, on the same plan as the inpatient detail screen. The header
 * comes from Intent extras put by the records list, and LoadPatientDetailTask is started with the
 * record id to fill the rest. onCreate sets the layout and calls initViews, which binds views,
 * reads extras, writes the header, then starts the task. setListViewHeight expands a nested
 * ListView to the summed height of its rows.
 */
package com.pelletia.smarthome.personalcenter.Activity.onlinerecode;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.DiagnosisRecord;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.OutpatientVisit;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.PatientExam;
import com.pelletia.smarthome.util.BaseActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_OnlineRecode_Patient_Detail_Activity extends
	BaseActivity {

    private final String pageName = "PersonalCenter_OnlineRecode_Patient_Detail_Activity";
    private TextView titleTextView, hosptial_name, number_tv, date_tv;
    private ScrollView svRecodeInfo;
    private String r_id_st, recode_hospital_st, recode_dept_st, recode_date_st;
    /**
     * Package access lets classes in this package, such as the task given this activity, use these
     * fields; envelope, result, data, dialog, gson and the three lists are never assigned in this
     * class.
     */
    SoapSerializationEnvelope envelope;
    String result;
    List<Map<String, Object>> data;
    Dialog dialog;
    LinearLayout ll_diagnosis, ll_order, ll_charge;
    ListView lv_diagnosis, lv_order, lv_charge;
    Gson gson;
    List<PatientExam> list_exam;
    List<OutpatientVisit> list_jzcfmx;
    List<DiagnosisRecord> list_diag;

    private void initViews() {
	titleTextView = (TextView) findViewById(R.id.top_title);
	titleTextView.setText(getResources().getString(
		R.string.rcno2_patient_record_detail));

	hosptial_name = (TextView) findViewById(R.id.hospetial_name_tv);
	number_tv = (TextView) findViewById(R.id.number_tv);
	date_tv = (TextView) findViewById(R.id.date_tv);
	svRecodeInfo = (ScrollView) findViewById(R.id.scrollView_la_record);
	// The section names do not follow the ids: ll_diagnosis is bound to the visit section,
	// ll_order to the diagnosis section and ll_charge to the exam section.
	ll_diagnosis = (LinearLayout) findViewById(R.id.patient_details22_visit);
	ll_order = (LinearLayout) findViewById(R.id.patient_details22_diagnosis);
	ll_charge = (LinearLayout) findViewById(R.id.patient_details22_exam);
	lv_diagnosis = (ListView) findViewById(R.id.hospital_order_lv_diagnosis);
	lv_order = (ListView) findViewById(R.id.hospital_order_lv_order);
	lv_charge = (ListView) findViewById(R.id.hospital_order_lv_charge);

	r_id_st = getIntent().getStringExtra("recode_id");
	recode_hospital_st = getIntent().getStringExtra("recode_hospital");
	// recode_dept carries the record's OUTPATIENTID value, as put by
	// PersonalCenter_Records_Activity for type "1" records.
	recode_dept_st = getIntent().getStringExtra("recode_dept");
	recode_date_st = getIntent().getStringExtra("recode_date");

	initRecodeData();
	loadData();
    }

    private void initRecodeData() {
	hosptial_name.setText(recode_hospital_st);
	// The number shown is the OUTPATIENTID value passed in recode_dept, after a fixed label
	// prefix.
	number_tv.setText("就诊号：" + recode_dept_st);
	// Takes the first ten characters, e.g. "yyyy-MM-dd" out of "yyyy-MM-dd HH:mm:ss"; a null value
	// or one under ten characters throws.
	date_tv.setText(recode_date_st.substring(0, 10).trim());

    }

    private void loadData() {

	// The task receives the record id as its only argument.
	new LoadPatientDetailTask(this).execute(new String[] { r_id_st });

    }

    // Sizes the list to the full height of its items so it can sit inside the ScrollView.
    public void setListViewHeight(ListView listView) {
	ListAdapter listAdapter = listView.getAdapter();
	int totalHeight = 0;
	if (listAdapter != null) {
	    View listItem = null;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
		listItem = listAdapter.getView(i, null, listView);
		// Width is forced to the screen width; the 0 height spec is UNSPECIFIED, so each row
		// reports its natural height.
		listItem.measure(View.MeasureSpec.makeMeasureSpec(getResources()
			.getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
			0);
		totalHeight += listItem.getMeasuredHeight();
	    }

	    ViewGroup.LayoutParams avd = listView.getLayoutParams();
	    // One divider is added per row, so two 80 px rows with a 1 px divider give 160 + 1 × 2 =
	    // 162 px.
	    avd.height = totalHeight + listView.getDividerHeight()
		    * listAdapter.getCount();
	    listView.setLayoutParams(avd);
	}

    }

    public void backtopre(View v) {
	onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_personalcenter_record_patient_detail);
	initViews();
    }

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd(pageName);
	MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onPageStart(pageName);
	MobclickAgent.onResume(this);
    }
}
