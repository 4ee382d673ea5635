/*
 * Shows one inpatient record. The header (hospital, admission number, date) comes from Intent
 * extras put by the records list, and the detail sections are left to LoadInHospitalDetailTask,
 * which is started with the record id. onCreate sets the layout and calls initViews, which binds
 * the views, reads the extras, writes the header and only then starts the task. setListViewHeight
 * lets a ListView nested in the ScrollView show every row without scrolling itself. Umeng page
 * tracking is opened in onResume and closed in onPause under the same page name.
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
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.InHospitalCharge;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.InHospitalOrder;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.LabResult;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.PatientExam;
import com.pelletia.smarthome.util.BaseActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_OnlineRecode_InHospital_Detail_Activity extends
	BaseActivity {

    /**
     * Key for Umeng page tracking; onPageStart and onPageEnd must get the same string or the page
     * visit is not paired.
     */
    private final String pageName = "PersonalCenter_OnlineRecode_InHospital_Detail_Activity";
    private TextView titleTextView, hosptial_name, number_tv, date_tv;
    private ScrollView svRecodeInfo;
    private String r_id_st, recode_hospital_st, recode_number_st, recode_date_st;
    /**
     * The fields from here down have package access, so classes in this package, such as the task
     * given this activity, can read or set them; the envelope, result, data, list, dialog and Gson
     * fields are never assigned in this class.
     */
    SoapSerializationEnvelope envelope;
    String result;
    LinearLayout ll_la_recode_info;
    ListView la_record_lv;
    List<Map<String, Object>> data;
    List<LabResult> list_lab;
    List<DiagnosisRecord> list_diag;
    List<InHospitalOrder> list_order;
    List<InHospitalCharge> list_charge;
    List<PatientExam> list_exam;
    Dialog dialog;
    LinearLayout ll_diagnosis, ll_order, ll_charge, ll_exam;
    ListView lv_diagnosis, lv_order, lv_charge, lv_exam;
    Gson gson;

    private void initViews() {
	titleTextView = (TextView) findViewById(R.id.top_title);
	titleTextView.setText(getResources().getString(
		R.string.rcno1_stroke_record_detail));
	hosptial_name = (TextView) findViewById(R.id.hospetial_name_tv);
	number_tv = (TextView) findViewById(R.id.number_tv);
	date_tv = (TextView) findViewById(R.id.date_tv);
	svRecodeInfo = (ScrollView) findViewById(R.id.scrollView_la_record);

	ll_diagnosis = (LinearLayout) findViewById(R.id.ll_diagnosis);
	ll_order = (LinearLayout) findViewById(R.id.hospital_order22_order);
	ll_charge = (LinearLayout) findViewById(R.id.hospital_order22_charge);
	ll_exam = (LinearLayout) findViewById(R.id.hospital_order22_exam);
	ll_la_recode_info = (LinearLayout) findViewById(R.id.ll_la_recode_info);
	
	lv_diagnosis = (ListView) findViewById(R.id.hospital_order_lv_diagnosis);
	lv_order = (ListView) findViewById(R.id.hospital_order_lv_order);
	lv_charge = (ListView) findViewById(R.id.hospital_order_lv_charge);
	lv_exam = (ListView) findViewById(R.id.hospital_order_lv_exam);
	
	
	la_record_lv = (ListView) findViewById(R.id.recode_item_InHosptial_LstView);

	// These keys match the extras put by PersonalCenter_Records_Activity.onItemClick for non-"1"
	// records; a missing extra comes back as null.
	r_id_st = getIntent().getStringExtra("recode_id");
	recode_hospital_st = getIntent().getStringExtra("recode_hospital");
	recode_number_st = getIntent().getStringExtra("recode_number");
	recode_date_st = getIntent().getStringExtra("recode_date");
	// The header is filled from the extras before the network task starts, so it shows while
	// details load.
	initRecodeData();		
	loadData();
    }

    private void initRecodeData() {
	hosptial_name.setText(recode_hospital_st);
	number_tv.setText("住院号：" + recode_number_st);
	// Keeps only the first ten characters, e.g. a value shaped "yyyy-MM-dd HH:mm:ss" becomes
	// "yyyy-MM-dd"; a null value or one shorter than ten characters throws here.
	date_tv.setText(recode_date_st.substring(0, 10).trim());
    }

    private void loadData() {
	// The record id is the task's only argument.
	new LoadInHospitalDetailTask(this).execute(new String[] { r_id_st });
    }

    // Sizes the list to the full height of its items so it can sit inside the ScrollView.
    public void setListViewHeight(ListView listView) {

	ListAdapter listAdapter = listView.getAdapter();
	int totalHeight = 0;
	if (listAdapter != null) {
	    View listItem = null;
	    // Each row is measured at the full screen width with an exact spec; a height spec of 0 is
	    // UNSPECIFIED mode, so the row reports its natural height.
	    for (int i = 0; i < listAdapter.getCount(); i++) {
		listItem = listAdapter.getView(i, null, listView);
		listItem.measure(View.MeasureSpec.makeMeasureSpec(getResources()
			.getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
			0);
		totalHeight += listItem.getMeasuredHeight();
	    }
	    ViewGroup.LayoutParams avd = listView.getLayoutParams();
	    // Adds one divider per row: three rows of 100 px with a 2 px divider give 300 + 2 × 3 =
	    // 306 px. With no adapter the height is left unchanged.
	    avd.height = totalHeight + listView.getDividerHeight()
		    * listAdapter.getCount();
	    listView.setLayoutParams(avd);
	}
    }

    /**
     * Takes a View so it can serve as a click handler; it only delegates to onBackPressed.
     */
    public void backtopre(View v) {
	onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_personalcenter_record_hospital_detail);
	// initViews needs the layout set first, since every findViewById call looks into it.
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
