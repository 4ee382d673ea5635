/*
 * Loads a service pack through the "loadServicePack" SOAP call, sending only the first parameter,
 * and shows its HTML content, title and remark. doInBackground also converts the remark HTML into
 * styled text using the activity's imageGetter and keeps it in the remark field. onPostExecute
 * later puts that text into remarkView. A failed load shows a short toast instead.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 服务包详细：读取服务包的名称、html内容与备注
 */
class LoadServicePackTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServicePackDetail_Ghics_Activity activity;
	/**
	 * This field is written on the background thread and read afterwards in onPostExecute. It
	 * stays null when the reply failed or had no remark.
	 */
	private CharSequence remark;

	LoadServicePackTask(Consultation_ServicePackDetail_Ghics_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			JSONObject reply = JSON.parseObject(SoapClient.call("loadServicePack", params[0]));
			JSONObject pack = reply.getJSONObject("data");
			// The remark is converted only for a successful reply that has a data object and a
			// non-null remark. Doing it here keeps the HTML conversion off the UI thread.
			if (reply.getIntValue("code") == 0 && pack != null && pack.getString("remark") != null) {
				remark = Html.fromHtml(pack.getString("remark"), activity.imageGetter, null);
			}
			return reply;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			Toast.makeText(activity, reply == null ? activity.getString(R.string.servicepack_load_failed)
					: reply.getString("message"), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject pack = reply.getJSONObject("data");
		activity.content = pack.getString("content");
		// The content is loaded as UTF-8 HTML with no base URL, and is also kept in
		// activity.content.
		activity.webView.loadDataWithBaseURL(null, activity.content, "text/html", "utf-8", null);
		((TextView) activity.findViewById(R.id.ghics_pack_title)).setText(pack.getString("title"));
		if (remark != null) {
			activity.remarkView.setText(remark);
		}
	}
}
