package com.syvovio.health.consult;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <ul>
 * <li>
 * 首先请求科室列表（参见{@link AskOnlineModel#askOnlineRequestOffices(RequestType)}）<br>
 * 之后调用
 * <ul>
 * <li>{@link AskOnlineModel#askOnlineSubmit(RequestType, String, int, int, String, String)}
 * 提问提交</li>
 * <li>{@link AskOnlineModel#updateConsultRecord(RequestType, int, int, int, String, int, int, String)}
 * 从咨询记录的提问</li>
 * </ul>
 * </li>
 * </ul>
 *
 */
public class AskOnlineModel extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	
	public AskOnlineModel(Context context) {
		this.context = context;
	}

	/**
	 * 请求科室列表
	 * @see com.syvovio.health.http.HttpClientWrapper#execute(android.content.Context, String, com.loopj.android.http.RequestParams, RequestType)
*/
	public boolean askOnlineRequestOffices(RequestType requestType) {
		if (PatchProxy.isSupport(new Object[]{requestType}, this, changeQuickRedirect, false, 941,
				new Class[] {RequestType.class}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{requestType}, this, changeQuickRedirect, false, 941,
					new Class[] {RequestType.class}, boolean.class);
		}
		// When isRequestPending is true, nothing is sent and false is returned. Otherwise the type
		// is marked pending until the activity calls removeRequest.
		if (isRequestPending(requestType)) {
			return false;
		} else {
			addRequest(requestType);
		}
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		// This request sends no parameters. The response goes to the listener set on this model.
		httpClient.execute(context, "https://download.health.example/consult-service/rest/common/get_dept_list", params, requestType);
		return true;
	}

	/**
	 * 提问提交
	 * 
	 * @param requestType
	 * @param session 咨询订单号，生成规则：“mftwzx_”+guid
	 * @param gender		性别：0 是女，1 是男
	 * @param age			年龄
	 * @param department	科室名称
	 * @param chatMsg		提问内容
	 * @return
	 * @see com.syvovio.health.http.HttpClientWrapper#execute(android.content.Context, String, com.loopj.android.http.RequestParams, RequestType)
*/
	public boolean askOnlineSubmit(RequestType requestType, String session,
			int gender, int age, String department, String chatMsg) {
		if (PatchProxy.isSupport(new Object[]{requestType, session, new Integer(gender), new Integer(age), department, chatMsg}, this, changeQuickRedirect, false, 942,
				new Class[] {RequestType.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{requestType, session, new Integer(gender), new Integer(age), department, chatMsg}, this, changeQuickRedirect, false, 942,
					new Class[] {RequestType.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, boolean.class);
		}
		// This uses the same pending check as the office request, so a double tap sends only one
		// submit.
		if (isRequestPending(requestType)) {
			return false;
		} else {
			addRequest(requestType);
		}
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		// This reads the logged-in user from the cache. The activity checks login before calling.
		params.put("userId", Cache.getInstance().getUser().getId());
		params.put("session", session);
		params.put("gender", gender);
		params.put("age", age);
		params.put("department", department);
		params.put("chatMsg", chatMsg);
		httpClient.execute(context, "https://download.health.example/consult-service/rest/user/consult/publish_free_consult", params, requestType);
		return true;
	}

	/**
	 * 在线咨询：添加咨询记录后提问
	 * 
	 * @param requestType
	 * @param recordId 	咨询记录ID
	 * @param doctorId 	咨询的医生ID
	 * @param buyId		购买的咨询Id
	 * @param session 	咨询订单号
	 * @param age		年龄
	 * @param gender	性别
	 * @param module	科室
	 * @return
	 * @see com.syvovio.health.http.HttpClientWrapper#execute(android.content.Context, String, com.loopj.android.http.RequestParams, RequestType)
*/
	public boolean updateConsultRecord(RequestType requestType, int recordId,
			int doctorId, int buyId, String session, int age, int gender, String module) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(recordId), new Integer(doctorId), new Integer(buyId), session, new Integer(age), new Integer(gender), module}, this, changeQuickRedirect, false, 943,
				new Class[] {RequestType.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{requestType, new Integer(recordId), new Integer(doctorId), new Integer(buyId), session, new Integer(age), new Integer(gender), module}, this, changeQuickRedirect, false, 943,
					new Class[] {RequestType.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class}, boolean.class);
		}
		// This uses the same pending check, so a second update of this type is dropped while one
		// is in flight.
		if (isRequestPending(requestType)) {
			return false;
		} else {
			addRequest(requestType);
		}

		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		params.put("doctorId", doctorId);
		params.put("session", session);
		params.put("gender", gender);
		params.put("age", age);
		params.put("buyConsultId", buyId);
		// The module argument is sent as the department field.
		params.put("department", module);
		
		httpClient.execute(context, "https://download.health.example/consult-service/rest/user/consult/update_consult_record", params, requestType);
		return true;
	}

}
