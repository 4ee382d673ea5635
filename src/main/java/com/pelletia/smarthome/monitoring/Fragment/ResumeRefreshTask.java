/*
 * Runs off the UI thread and calls bloodPressureChart for the current user. It then posts to the
 * activity's UI thread to load at most seven systolic, diastolic and pulse points into the shared
 * AppState list and reset the chart.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.monitoring.Activity.MonitorReplies;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.util.AppState;

import java.util.List;

/**
 * 血压：回到页面时读取最近 7 次测量，重画曲线
 */
class ResumeRefreshTask implements Runnable {

	private final Monitoring_BloodPressure_Fragment fragment;

	ResumeRefreshTask(Monitoring_BloodPressure_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		JSONObject reply = MonitorReplies.call("bloodPressureChart", AppState.currentUser.getId());
		// On a failed call nothing is posted, so the old chart stays.
		if (!MonitorReplies.ok(reply)) {
			return;
		}
		final List<XYData> points = MonitorReplies.points(reply, "systolic", "distolic", "pulse");
		fragment.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppState.bpChartDataList.clear();
				AppState.bpChartDataList.addAll(points.subList(0, Math.min(7, points.size())));
				fragment.resetChart();
			}
		});
	}
}
