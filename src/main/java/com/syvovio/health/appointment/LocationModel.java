/*
 * Fetches the province-and-city list and keeps it for the owning activity. getProvice sends the
 * area request through an HttpClientWrapper bound to httpListener. The reply goes to that
 * listener, which passes the body to parse to fill provinces. Once provinces holds at least one
 * item, getProvice stops sending, so the list loads only once per model unless parse or
 * setProvinces leaves it null or empty.
 */
package com.syvovio.health.appointment;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LocationModel extends BaseModel{
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	/**
	 * Null or empty means the list is not loaded yet, and getProvice sends a request in either
	 * case.
	 */
	private List<Province> provinces;
	
	public LocationModel(Context context){
		this.context = context;
	}

	/**
	 * 获取省市列表
	 */
	public boolean getProvice(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 384, new Class[0], Boolean.TYPE)){
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 384, new Class[0], Boolean.TYPE));
		}
		// Sends only while nothing is cached and isRequestPending does not report GET_PROVINCE. It
		// returns true only when a request went out. LocationActivity clears GET_PROVINCE with
		// removeRequest on both success and failure.
		if((provinces == null || provinces.size() <= 0) && !isRequestPending(RequestType.GET_PROVINCE)){
			addRequest(RequestType.GET_PROVINCE);
			
			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			// The area request takes no parameters, so null is passed in place of a RequestParams.
			httpClient.execute(context, "https://download.health-app.example/app-service/rest/user/reservation/area", null, RequestType.GET_PROVINCE);
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces provinces with the data array read from the body. If that result is null or empty,
	 * the next getProvice call fetches again.
	 */
	public void parse(String result){
		if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 385, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 385, new Class[]{String.class}, Void.TYPE);
		}else{
			provinces = JsonUtils.parseDataArrayValue(result, Province.class);
		}
	}

	public List<Province> getProvinces() {
		return provinces;
	}

	/**
	 * Setting this to null or an empty list makes the next getProvice call fetch again.
	 */
	public void setProvinces(List<Province> provinces) {
		this.provinces = provinces;
	}
	
}
