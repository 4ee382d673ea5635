/*
 * Builds and sends the app's HTTP requests for a token, an advert list, recommended doctors, two
 * ware lists and app upgrade info, one method per request. Each method asks the inherited
 * isRequestPending whether its RequestType is outstanding; if it is, nothing is sent and false is
 * returned. Otherwise the method records the type with addRequest, creates a new HttpClientWrapper
 * bound to the inherited httpListener, starts the call tagged with that type, and returns true.
 * Responses reach whatever listener httpListener holds when the call is made, and nothing in this
 * class removes a recorded type.
 */
package com.syvovio.health;

import android.content.Context;

import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.loopj.android.http.RequestParams;

public class MainModel extends BaseModel {

	/**
	 * Passed to every execute call, and read by getVersionInfo for the app version and package
	 * name.
	 */
	private Context context;

	public MainModel(Context context) {
		this.context = context;
	}
	
	/**
	 * 获取token
	 */
	public boolean getToken() {
		// When isRequestPending reports true for this type, nothing is sent and false is returned,
		// so a repeat call while that check holds is dropped.
		if (isRequestPending(RequestType.GET_TOKEN)) {
			return false;
		}
		// Recording the type before execute means any call made while this request is in flight is
		// refused by the pending check.
		addRequest(RequestType.GET_TOKEN);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		String url = "https://download.clinic.example/app-service/rest/user/user/get_token";
		RequestParams params = new RequestParams();
		client.execute(context, url, params, RequestType.GET_TOKEN);
		return true;
	}
	
	/**
	 * 获取广告列表
	 */
	public boolean fetchAdvertList(String sceneId) {
		if (isRequestPending(RequestType.FETCH_ADVERT)) {
			return false;
		}
		addRequest(RequestType.FETCH_ADVERT);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		String url = "https://download.clinic.example/app-service/rest/user/advertise/fetch";
		RequestParams params = new RequestParams();
		params.add("sceneId", sceneId);
		client.execute(context, url, params, RequestType.FETCH_ADVERT);
		return true;
	}


	/**
	 * 获取推荐医生列表
	 */
	public boolean getRecommendDoctor() {
		if (isRequestPending(RequestType.GET_RECOMMEND_DOCTOR)) {
			return false;
		}
		addRequest(RequestType.GET_RECOMMEND_DOCTOR);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		String url = "https://download.clinic.example/app-service/rest/user/recommend/doctor";
		// Sends no parameters: null is passed here, where the other methods pass a RequestParams
		// object.
		client.execute(context, url, null, RequestType.GET_RECOMMEND_DOCTOR);
		return true;
	}

	/**
	 * 获取医品列表
	 */
	public boolean getWareList(int offset) {
		if (isRequestPending(RequestType.GET_WARE_LIST)) {
			return false;
		}
		addRequest(RequestType.GET_WARE_LIST);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		String url = "https://download.clinic.example/app-service/rest/user/ware/get_ware_list";
		RequestParams params = new RequestParams();
		// Category, page size and order are fixed; only offset varies, so a caller paging by full
		// pages of 7 would pass 0, 7, 14 and so on.
		params.add("categoryId", "1");
		params.add("offset", String.valueOf(offset));
		params.add("size", "7");
		params.add("order", "1");
		client.execute(context, url, params, RequestType.GET_WARE_LIST);
		return true;
	}

	/**
	 * 获取推荐医品列表
	 */
	public boolean getRecommendWareList() {
		if (isRequestPending(RequestType.GET_RECOMMEND_WARE_LIST)) {
			return false;
		}
		addRequest(RequestType.GET_RECOMMEND_WARE_LIST);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		String url = "https://download.clinic.example/app-service/rest/user/ware/get_recommend_list";
		RequestParams params = new RequestParams();
		client.execute(context, url, params, RequestType.GET_RECOMMEND_WARE_LIST);
		return true;
	}

	/**
	 * 获取app版本信息
	 */
	public boolean getVersionInfo() {
		if (isRequestPending(RequestType.GET_APK_VERSION_INFO)) {
			return false;
		}
		addRequest(RequestType.GET_APK_VERSION_INFO);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		String url = "https://download.clinic.example/app-service/rest/common/app/upgrade";
		RequestParams params = new RequestParams();
		// Fills the parameters with put rather than add: the installed version from CommonUtils, a
		// fixed "android" os value, and the app's package name.
		params.put("version", CommonUtils.getVersion(context));
		params.put("os", "android");
		params.put("pkg", context.getPackageName());
		client.execute(context, url, params, RequestType.GET_APK_VERSION_INFO);
		return true;
	}
}
