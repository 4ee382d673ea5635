/*
 * Uploads one blood-sugar reading in the background with "saveRecord"; on success the local row
 * with this time is deleted, and on failure the error is shown if the fragment is still attached.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;
import com.pelletia.smarthome.monitoring.db.Operate_DB;

/**
 * 血糖：上传一次测量结果，成功时删去本地存的这条记录，失败时提示
 */
class UploadSugarTask extends AsyncTask<String, Void, JSONObject> {

	private final Monitoring_BloodSugar_Fragment fragment;
	/** 测量时间 */
	private final String time;

	UploadSugarTask(Monitoring_BloodSugar_Fragment fragment, String time) {
		this.fragment = fragment;
		this.time = time;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return MonitorReplies.call("saveRecord", params);
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		if (MonitorReplies.ok(reply)) {
			// Kind 1 is the blood-sugar kind; MeasureJobsTest waits for getRecords(1) to become
			// empty after uploads, and these deletes are what empty it.
			new Operate_DB(fragment.activity).deleteByTime(1, time);
		}
		if (!MonitorReplies.ok(reply) && fragment.isAdded()) {
			fragment.showToast(MonitorReplies.error(reply));
		}
	}
}
