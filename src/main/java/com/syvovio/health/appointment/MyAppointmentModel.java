/*
 * Sends the appointment list and cancel requests for the user id held by Cache. Each method checks
 * the pending mark for its RequestType, sets it, and hands the call to a new HttpClientWrapper
 * bound to httpListener. It returns false without sending while that mark is set, and true once
 * the request is out. Parsing the reply and clearing the mark are left to the code that receives
 * the reply.
 */
package com.syvovio.health.appointment;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyAppointmentModel extends BaseModel{
	
	/**
	 * When a patch object is set here, PatchProxy can route getRegistration and cancelAppointment
	 * to it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	
	public MyAppointmentModel(Context context){
		this.context = context;
	}
	
	/**
	 * The caller picks requestType, so list requests under different types are guarded separately,
	 * while a repeat of the same type is refused until it is cleared. offset is sent as given,
	 * with a fixed page size of 7.
	 */
	public boolean getRegistration(String offset, RequestType requestType){
		if(PatchProxy.isSupport(new Object[]{offset, requestType}, this, changeQuickRedirect, false, 388, new Class[]{String.class, RequestType.class}, Boolean.TYPE)){
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{offset, requestType}, this, changeQuickRedirect, false, 388, new Class[]{String.class, RequestType.class}, Boolean.TYPE));
		}
		if(isRequestPending(requestType)){
			return false;
		}
		addRequest(requestType);
		
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		// uid is read from Cache when the request is built, so it is whichever user is cached at
		// the moment of the call.
		params.put("uid", Cache.getInstance().getUserId());
		params.put("offset", offset);
		params.put("size", "7");
		
		httpClient.execute(context, "https://download.health-app.example/app-service/rest/user/reservation/user_appoint_list", params, requestType);
		return true;
	}

	/**
	 * Every cancel shares the single CANCEL_APPOINTMENT mark, so only one cancel can be pending at
	 * a time, even for different ids.
	 */
	public boolean cancelAppointment(int id){
		if(PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 389, new Class[]{Integer.TYPE}, Boolean.TYPE)){
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 389, new Class[]{Integer.TYPE}, Boolean.TYPE));
		}
		if(isRequestPending(RequestType.CANCEL_APPOINTMENT)){
			return false;
		}
		addRequest(RequestType.CANCEL_APPOINTMENT);
		
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.put("appointId", id);
		
		httpClient.execute(context, "https://download.health-app.example/app-service/rest/user/reservation/appoint_cancel", params, RequestType.CANCEL_APPOINTMENT);
		return true;
	}
}
