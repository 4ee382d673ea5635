/*
 * Requests a user's reservation list from the server. BaseModel's isRequestPending and addRequest
 * keep at most one such request in flight, and the response goes to the model's httpListener.
 */
package com.syvovio.health.appointment;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

/**
 * 健康小屋的体检预约列表
 */
public class ExaminationModel extends BaseModel {

	public ExaminationModel(Context context) {
		this.context = context;
	}

	/**
	 * 获取用户在健康小屋的预约列表
	 * @param userId 用户id
	 * @return 是否发送了请求
	 */
	public boolean getReservationList(int userId) {
		// A second call while the first is still pending sends nothing and returns false.
		if (isRequestPending(RequestType.GET_RESERVATION_LIST)) {
			return false;
		}
		addRequest(RequestType.GET_RESERVATION_LIST);
		// A new wrapper is built per call, each reporting to the same inherited httpListener.
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		httpClient.execute(context, "https://download.service.example/app-service/rest/user/machine/reservation/list", params, RequestType.GET_RESERVATION_LIST);
		return true;
	}
}
