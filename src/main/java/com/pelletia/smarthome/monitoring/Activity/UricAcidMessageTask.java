/*
 * Loads the related-article list for the uric acid chart page. Errors are shown as a toast. On
 * success the activity's messageList is replaced, emptyHint is visible only for an empty list, and
 * populateList redraws.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * 尿酸曲线页：相关资讯
 */
class UricAcidMessageTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BUA_PicList_Activity activity;

	UricAcidMessageTask(Monitoring_BUA_PicList_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("bloodPressureMessage", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (!MonitorReplies.ok(reply)) {
			activity.showToast(MonitorReplies.error(reply));
			return;
		}
		activity.messageList = MonitorReplies.articles(reply);
		// The hint and the list never both show content: the hint appears only when the list is
		// empty.
		activity.emptyHint.setVisibility(activity.messageList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.populateList();
	}
}
