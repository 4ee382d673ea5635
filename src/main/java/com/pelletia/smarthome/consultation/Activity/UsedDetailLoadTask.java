/*
 * Loads one service-package order through "usedDetailLoad" and fills the activity's header text
 * views and usage list from the reply's "data" object. The raw object is also stored in
 * activity.usedPackage, so other activity code can read it once loading is done. On a failed call
 * or a non-zero code, only a message dialog appears and the views keep their previous content. No
 * progress dialog is shown or dismissed here.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务详情：读取服务包订单的使用情况（订单id、"1"），填入服务包、医生、状态、金额、日期与使用记录
 */
class UsedDetailLoadTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Vip_UsedDetail_Activity activity;

	UsedDetailLoadTask(Consultation_Vip_UsedDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("usedDetailLoad", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.showMessageDialog(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		// Each header view reads one "pack_used_*" key. A key the server leaves out gives
		// getString null for that view.
		JSONObject used = reply.getJSONObject("data");
		activity.usedPackage = used;
		activity.servicePackageView.setText(used.getString("pack_used_orderCode"));
		activity.packageNameView.setText(used.getString("pack_used_servicePackageName"));
		activity.doctorNameView.setText(used.getString("pack_used_doctorName"));
		activity.statusView.setText(used.getString("pack_used_status"));
		activity.priceView.setText(used.getString("pack_used_totalPrice"));
		activity.dateView.setText(used.getString("pack_used_date"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// fastjson parses nested objects as JSONObject, which implements Map<String, Object>, so
		// the unchecked cast holds for object rows.
		for (Object row : used.getJSONArray("rows")) {
			rows.add((Map<String, Object>) row);
		}
		// simple_list_item_2 puts each row's "item" on the first line and "time" on the second.
		// Other keys in a row are not displayed.
		activity.detailList.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] { "item", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
