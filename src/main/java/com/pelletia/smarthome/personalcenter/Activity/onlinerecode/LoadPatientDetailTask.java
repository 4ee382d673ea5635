/*
 * Loads one outpatient record over SOAP ("loadPatientDetail") and fills three lists on the detail
 * screen with prescription visits, diagnoses and exams. Each array from the reply's data object is
 * parsed by Gson into beans, stored on the activity and shown through a one-line ArrayAdapter that
 * uses each bean's toString. A failed call or a non-zero code shows a long toast instead and
 * changes nothing.
 */
package com.pelletia.smarthome.personalcenter.Activity.onlinerecode;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.DiagnosisRecord;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.OutpatientVisit;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean.PatientExam;

/**
 * 门诊病历详情：记录 id → 处方明细、诊断、检查
 */
class LoadPatientDetailTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_OnlineRecode_Patient_Detail_Activity activity;

	LoadPatientDetailTask(PersonalCenter_OnlineRecode_Patient_Detail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("loadPatientDetail", params);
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
		JSONObject data = reply.getJSONObject("data");
		// The arrays are read under the keys "visits", "diagnoses" and "exams". A TypeToken keeps
		// each element type for Gson.
		activity.list_jzcfmx = new com.google.gson.Gson().<java.util.List<OutpatientVisit>>fromJson(data.getJSONArray("visits").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<OutpatientVisit>>() {}.getType());
		activity.list_diag = new com.google.gson.Gson().<java.util.List<DiagnosisRecord>>fromJson(data.getJSONArray("diagnoses").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<DiagnosisRecord>>() {}.getType());
		activity.list_exam = new com.google.gson.Gson().<java.util.List<PatientExam>>fromJson(data.getJSONArray("exams").toJSONString(), new com.google.gson.reflect.TypeToken<java.util.List<PatientExam>>() {}.getType());
		// The views are paired as follows: visits go into lv_diagnosis, diagnoses into lv_order
		// and exams into lv_charge.
		activity.lv_diagnosis.setAdapter(new android.widget.ArrayAdapter<OutpatientVisit>(activity, android.R.layout.simple_list_item_1, activity.list_jzcfmx));
		activity.lv_order.setAdapter(new android.widget.ArrayAdapter<DiagnosisRecord>(activity, android.R.layout.simple_list_item_1, activity.list_diag));
		activity.lv_charge.setAdapter(new android.widget.ArrayAdapter<PatientExam>(activity, android.R.layout.simple_list_item_1, activity.list_exam));
		// Heights are set after all three adapters are attached.
		activity.setListViewHeight(activity.lv_diagnosis);
		activity.setListViewHeight(activity.lv_order);
		activity.setListViewHeight(activity.lv_charge);
	}
}
