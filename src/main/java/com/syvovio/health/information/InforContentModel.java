/*
 * Sends the detail request for one information article on behalf of InforContentActivity.
 */
package com.syvovio.health.information;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

public class InforContentModel extends BaseModel {
	private Context context;

	public InforContentModel(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 获取资讯
	 */
	public boolean getInforContent(RequestType requestType, int id,Integer userId) {
		// Returns false without sending while a request of this type is pending; otherwise it
		// marks the type pending and returns true once the request is sent. userId is added only
		// when it is not -1, so anonymous users send just the id.
		boolean isSuccess = false;
		if (!isRequestPending(requestType)) {
			addRequest(requestType);
			HttpClientWrapper httpTask = new HttpClientWrapper(httpListener);	
			RequestParams params = new RequestParams();				  
			params.put("id", id);
			if(userId!=-1){
				params.put("userId", userId);
			}			
			String url = "https://download.health.example/health-service/rest/user/medicinfo/detail";
			httpTask.execute(context, url, params, requestType);
			isSuccess = true;
		}
		return isSuccess;
	}
	
}
