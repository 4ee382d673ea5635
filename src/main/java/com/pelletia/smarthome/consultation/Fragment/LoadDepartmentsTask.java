/*
 * Fetches the free-consultation triage departments through "loadDepartments" and turns each one
 * into a map holding its id, its name and a cycled icon. It then binds the grid to a new
 * DepartmentGridAdapter over fragment.consultationList. A failed or rejected call counts as an
 * empty result. The old entries are cleared and emptyHintText is shown, instead of stale
 * departments staying on screen.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 免费咨询：读取所选医院的分诊科室，填入科室网格；没有科室时显示提示
 */
class LoadDepartmentsTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_NotVip_Main_Fragment fragment;

	LoadDepartmentsTask(Consultation_NotVip_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadDepartments", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.consultationList.clear();
		// Using an empty array turns every failure into the no-departments path.
		JSONArray departments = reply == null || reply.getIntValue("code") != 0 ? new JSONArray() : reply.getJSONArray("data");
		int[] icons = fragment.iconResIds;
		for (int i = 0; i < departments.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("id", departments.getJSONObject(i).getString("id"));
			item.put("name", departments.getJSONObject(i).getString("deptName"));
			// With 3 icons, indexes 0, 1, 2, 3 get icons 0, 1, 2, 0.
			item.put("icon", icons[i % icons.length]);
			fragment.consultationList.add(item);
		}
		fragment.emptyHintText.setVisibility(fragment.consultationList.isEmpty() ? View.VISIBLE : View.GONE);
		// A new adapter is built on every load rather than notifying the old one.
		fragment.gridView.setAdapter(new DepartmentGridAdapter(fragment.getActivity(), fragment.consultationList));
	}
}
