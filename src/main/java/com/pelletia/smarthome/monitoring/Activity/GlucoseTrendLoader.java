/*
 * Loads the related-article list for the glucose chart page. doInBackground makes the server call
 * off the UI thread. onPostExecute runs on the UI thread: it either shows the error text, or
 * stores the parsed list in the activity, shows the empty hint only when the list is empty, and
 * asks the activity to rebuild its list.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * 血糖曲线页：相关资讯
 */
class GlucoseTrendLoader extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodSuager_PicList_Activity activity;

	GlucoseTrendLoader(Monitoring_BloodSuager_PicList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("bloodPressureMessage", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (!MonitorReplies.ok(reply)) {
			activity.showMessage(MonitorReplies.error(reply));
			return;
		}
		// The activity's list is replaced, not merged, so each load shows only the latest reply.
		activity.list = MonitorReplies.articles(reply);
		activity.message.setVisibility(activity.list.isEmpty() ? View.VISIBLE : View.GONE);
		activity.initList();
	}
}
