/*
 * Loads one inpatient record over SOAP ("loadInHospitalDetail") and fills five lists on the detail
 * screen: lab results, diagnoses, orders, charges and exams. The reply's data object must hold all
 * five arrays under the keys read below. Each array is parsed into beans, stored on the activity
 * and shown through a one-line ArrayAdapter whose rows come from each bean's toString. Each list
 * is then resized with setListViewHeight. Failures show a long toast and leave the lists
 * unchanged.
 */
package com.pelletia.smarthome.personalcenter.Activity.onlinerecode;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.DiagnosisRecord;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.InHospitalCharge;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.InHospitalOrder;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.LabResult;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.PatientExam;

/**
 * 住院病历详情：记录 id → 化验、诊断、医嘱、费用、检查
 */
class LoadInHospitalDetailTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_OnlineRecode_InHospital_Detail_Activity activity;

	LoadInHospitalDetailTask(PersonalCenter_OnlineRecode_InHospital_Detail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("loadInHospitalDetail", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		String message = reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message");
		boolean ok = reply != null && reply.getIntValue("code") == 0;
		if (!ok) {
			android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG).show();
			return;
		}
		// Each array goes from fastjson back to a JSON string so Gson can build typed beans. The
		// TypeToken subclass keeps the element type, which Gson needs to create LabResult and the
		// other bean objects rather than plain maps.
		JSONObject data = reply.getJSONObject("data");
		activity.list_lab = new com.google.gson.Gson().<java.util.List<LabResult>>fromJson(data.getJSONArray("labs").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<LabResult>>() {}.getType());
		activity.list_diag = new com.google.gson.Gson().<java.util.List<DiagnosisRecord>>fromJson(data.getJSONArray("diagnoses").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<DiagnosisRecord>>() {}.getType());
		activity.list_order = new com.google.gson.Gson().<java.util.List<InHospitalOrder>>fromJson(data.getJSONArray("orders").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<InHospitalOrder>>() {}.getType());
		activity.list_charge = new com.google.gson.Gson().<java.util.List<InHospitalCharge>>fromJson(data.getJSONArray("charges").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<InHospitalCharge>>() {}.getType());
		activity.list_exam = new com.google.gson.Gson().<java.util.List<PatientExam>>fromJson(data.getJSONArray("exams").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<PatientExam>>() {}.getType());
		// Each adapter wraps the list just stored on the activity, so the activity's field and the
		// rows on screen share the same list object.
		activity.la_record_lv.setAdapter(new android.widget.ArrayAdapter<LabResult>(activity, android.R.layout.simple_list_item_1, activity.list_lab));
		activity.lv_diagnosis.setAdapter(new android.widget.ArrayAdapter<DiagnosisRecord>(activity, android.R.layout.simple_list_item_1, activity.list_diag));
		activity.lv_order.setAdapter(new android.widget.ArrayAdapter<InHospitalOrder>(activity, android.R.layout.simple_list_item_1, activity.list_order));
		activity.lv_charge.setAdapter(new android.widget.ArrayAdapter<InHospitalCharge>(activity, android.R.layout.simple_list_item_1, activity.list_charge));
		activity.lv_exam.setAdapter(new android.widget.ArrayAdapter<PatientExam>(activity, android.R.layout.simple_list_item_1, activity.list_exam));
		// Heights are set only after all five adapters are attached, with one call per list in the
		// order the sections were filled.
		for (android.widget.ListView list : new android.widget.ListView[] { activity.la_record_lv, activity.lv_diagnosis, activity.lv_order, activity.lv_charge, activity.lv_exam }) {
			activity.setListViewHeight(list);
		}
	}
}
