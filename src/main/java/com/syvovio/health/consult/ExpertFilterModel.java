/*
 * Builds and sends the expert-consultation HTTP requests (area lookups, a department list and a
 * paged doctor list), each through a new HttpClientWrapper that reports to the inherited
 * httpListener under its own RequestType. The three list variants hit one endpoint and share the
 * page field. The caller picks the type (plain, with-category, refresh), and the listener uses it
 * to decide how results are merged. The list and department calls mark their type with addRequest
 * and refuse to send while isRequestPending reports it, so the listener has to call removeRequest
 * when a response arrives.
 */
package com.syvovio.health.consult;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

public class ExpertFilterModel extends BaseModel {
	/**
	 * Current page number sent with every doctor-list request; the category and refresh paths
	 * reset it to 1 and load-more advances it.
	 */
	private int page = 1;
	private Context context;

	public ExpertFilterModel(Context context) {
		this.context = context;
	}

	/**
	 * Returns false without sending when isRequestPending reports true for this request type. This
	 * method never calls addRequest itself.
	 */
	public boolean getAreaProvince() {
		if (isRequestPending(RequestType.GET_AREA_PROVINCE))
			return false;
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		httpClient.execute(context,
				"https://service.example/rest/common/area/province",
				null, RequestType.GET_AREA_PROVINCE);
		return true;
	}

	/**
	 * Same pending guard as the province lookup, with no addRequest; the chosen province travels
	 * as provinceCode.
	 */
	public boolean getAreaCities(String provinceCode) {
		if (isRequestPending(RequestType.GET_AREA_CITY))
			return false;
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.add("provinceCode", provinceCode);
		httpClient.execute(context,
				"https://service.example/rest/common/area/city",
				params, RequestType.GET_AREA_CITY);
		return true;
	}

	/**
	 * Sends cityCode to the county endpoint under GET_AREA_COUNTRY, with the same guard and no
	 * addRequest.
	 */
	public boolean getAreaCountry(String cityCode) {
		if (isRequestPending(RequestType.GET_AREA_COUNTRY))
			return false;
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.add("cityCode", cityCode);
		httpClient.execute(context,
				"https://service.example/rest/common/area/county",
				params, RequestType.GET_AREA_COUNTRY);
		return true;
	}

	/**
	 * Default search: only the activity type is set, sort is "score" and the other filters are
	 * null; it sends whatever page holds, which is 1 on a fresh model.
	 */
	public boolean getConsultExpertList(String activityType) {
		return getConsultExpertList(activityType, null, null, null, "score",
				null);
	}

	/**
	 * 有过滤条件的搜索
	 */

	public boolean getConsultExpertListWithCategory(String activityType,
			String provinceId, String cityId, String deptId, String sort,
			String deptDetailId) {
		if (isRequestPending(RequestType.GET_CONSULT_EXPERT_LIST_WITH_CATEGORY))
			return false;
		// A new filter starts again from page 1; the reset comes after the pending check, so a
		// refused call leaves page untouched.
		page = 1;
		addRequest(RequestType.GET_CONSULT_EXPERT_LIST_WITH_CATEGORY);
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(page));
		params.add("activityType", activityType);
		params.add("provinceId", provinceId);
		params.add("cityId", cityId);
		params.add("deptId", deptId);
		params.add("sort", sort);
		params.add("deptDetailId", deptDetailId);
		httpClient.execute(context,
				"https://service.example/rest/user/activity/get_activity_doctor",
				params, RequestType.GET_CONSULT_EXPERT_LIST_WITH_CATEGORY);
		return true;
	}

	/**
	 * Refresh时获取专家列表
	 */
	public boolean consultExpertRefresh(final String activityType,
			String provinceId, String cityId, String deptId, String sort,
			String deptDetailId) {
		// Page is reset even if the refresh is then refused as pending, so a later load-more
		// continues from page 2.
		page = 1;
		return getConsultExpertListRefresh(activityType, provinceId, cityId,
				deptId, sort, deptDetailId);
	}

	/**
	 * 加载更多时获取专家列表
	 */
	public boolean consultExpertLoadMore(String activityType,
			String provinceId, String cityId, String deptId, String sort,
			String deptDetailId) {
		// Page is advanced first so the request carries the next page, and restored if the send is
		// refused: page 3 becomes 4, and a pending list request puts it back to 3.
		++page;
		boolean sent = getConsultExpertList(activityType, provinceId, cityId, deptId,
				sort, deptDetailId);
		if (!sent)
			--page;
		return sent;
	}

	/**
	 * 刷新
	 */
	public boolean getConsultExpertListRefresh(String activityType,
			String provinceId, String cityId, String deptId, String sort,
			String deptDetailId) {
		// Has its own RequestType, so a refresh can go out while a plain or category list request
		// is still pending.
		if (isRequestPending(RequestType.GET_CONSULT_EXPERT_LIST_REFRESH))
			return false;
		addRequest(RequestType.GET_CONSULT_EXPERT_LIST_REFRESH);
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(page));
		params.add("activityType", activityType);
		params.add("provinceId", provinceId);
		params.add("cityId", cityId);
		params.add("deptId", deptId);
		params.add("sort", sort);
		params.add("deptDetailId", deptDetailId);
		httpClient.execute(context,
				"https://service.example/rest/user/activity/get_activity_doctor",
				params, RequestType.GET_CONSULT_EXPERT_LIST_REFRESH);
		return true;
	}

	/**
	 * 获取专家列表，不会清空原来的数据
	 */
	public boolean getConsultExpertList(String activityType, String provinceId,
			String cityId, String deptId, String sort, String deptDetailId) {
		// Sends the current page without changing it; callers move page beforehand.
		if (isRequestPending(RequestType.GET_CONSULT_EXPERT_LIST))
			return false;
		addRequest(RequestType.GET_CONSULT_EXPERT_LIST);
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(page));
		params.add("activityType", activityType);
		params.add("provinceId", provinceId);
		params.add("cityId", cityId);
		params.add("deptId", deptId);
		params.add("sort", sort);
		params.add("deptDetailId", deptDetailId);
		httpClient.execute(context,
				"https://service.example/rest/user/activity/get_activity_doctor",
				params, RequestType.GET_CONSULT_EXPERT_LIST);
		return true;
	}

	/**
	 * 获取科室列表
	 */
	public boolean getDepartments(String version) {
		if (isRequestPending(RequestType.GET_DEPRTMENT_LIST))
			return false;
		addRequest(RequestType.GET_DEPRTMENT_LIST);
		RequestParams params = new RequestParams();
		// isNewVersion is added only for a non-null, non-blank version; otherwise the request goes
		// out with empty params.
		if (version != null && version.trim().length() > 0) {
			params.put("isNewVersion", version);
		}
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		httpClient.execute(context,
				"https://service.example/rest/common/get_doctor_dept_list", params,
				RequestType.GET_DEPRTMENT_LIST);
		return true;
	}

}
