/*
 * Drives an abstract doctor-list screen. It requests the first page on creation and forwards
 * refresh, load-more and reload to the inherited expertModel with the current filter fields. Each
 * list response is merged according to its RequestType, and subclasses supply the activity type
 * through getExpertType.
 */
package com.syvovio.health.consult;

import android.os.Bundle;

import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

import java.util.List;

public abstract class ExpertWithFilterActivity extends
		FilterBaseActivity<Doctor> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		expertModel.getConsultExpertList(getExpertType());
		showLoadingDialog();
	}

	@Override
	public void onSuccess(RequestType type, int statusCode,
			String responseString, HttpClientWrapper httpclient) {
		super.onSuccess(type, statusCode, responseString, httpclient);
		// The pending mark is cleared before the status check, so a failed response still lets
		// that request type be sent again.
		expertModel.removeRequest(type);
		if (!isRequestSuccess(statusCode, responseString))
			return;
		switch (type) {
		// Plain list responses are appended without clearing, which is what load-more relies on.
		case GET_CONSULT_EXPERT_LIST:
			List<Doctor> experts = JsonUtils.parseDataArrayValue(
					responseString, Doctor.class);
			setExpertList(experts);
			stopLoadAndRefresh();
			break;
		case GET_CONSULT_EXPERT_LIST_WITH_CATEGORY:
			List<Doctor> newExperts = JsonUtils.parseDataArrayValue(
					responseString, Doctor.class);
			// A category search replaces the shown list by emptying the adapter first.
			dataAdapter.clear();
			setExpertList(newExperts);
			stopLoadAndRefresh();
			break;
		case GET_CONSULT_EXPERT_LIST_REFRESH:
			List<Doctor> experts_fresh = JsonUtils.parseDataArrayValue(
					responseString, Doctor.class);
			// Refresh results replace the list through clear() before being set.
			clear();
			setExpertList(experts_fresh);
			stopLoadAndRefresh();
			break;
		}
	}

	@Override
	public void reloadContent() {
		// Resends with the model's current page. parentDeptId fills the deptId parameter and
		// deptId fills deptDetailId.
		expertModel.getConsultExpertList(getExpertType(), provinceCode,
				cityCode, parentDeptId, sortType, deptId);
	}

	@Override
	public void onReloadFilter(int index) {
		switch (index) {
		case 1:
			// Filter index 1 reloads departments, passing the app version so the model adds
			// isNewVersion.
			expertModel.getDepartments(CommonUtils.getVersion(this));
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the pending marks of all three list types so they are not left marked pending.
		expertModel.removeRequest(RequestType.GET_CONSULT_EXPERT_LIST);
		expertModel
				.removeRequest(RequestType.GET_CONSULT_EXPERT_LIST_WITH_CATEGORY);
		expertModel
				.removeRequest(RequestType.GET_CONSULT_EXPERT_LIST_REFRESH);
	}

	@Override
	public void onRefresh() {
		expertModel.consultExpertRefresh(getExpertType(), provinceCode,
				cityCode, parentDeptId, sortType, deptId);
	}

	@Override
	public void onLoadMore() {
		expertModel.consultExpertLoadMore(getExpertType(), provinceCode,
				cityCode, parentDeptId, sortType, deptId);
	}
}
