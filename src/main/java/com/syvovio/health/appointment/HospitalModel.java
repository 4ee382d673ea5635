/*
 * Sends hospital-related HTTP requests and keeps the parsed hospital lists for the screen that
 * owns it. Each request method first checks BaseModel's pending mark for its RequestType, sets
 * that mark with addRequest, and hands the call to a new HttpClientWrapper bound to httpListener,
 * so the reply goes to the listener and not to this class. The listener passes the body to parse
 * or parseIndoor, after which getHospitals and getHospitalIndoors return the stored lists. Nothing
 * in this class calls removeRequest, so clearing a pending mark is left to the code that receives
 * the reply.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HospitalModel extends BaseModel{

	/**
	 * When a patch object is set here, PatchProxy can route any of this class's request and parse
	 * methods to it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Passed to HttpClientWrapper.execute on every request this model sends.
	 */
	private Context context;
	/**
	 * Null until parse runs. Each parse replaces the whole list, so a newly loaded page overwrites
	 * the previous one instead of being appended to it.
	 */
	private List<Hospital> hospitals;
	/**
	 * Null until parseIndoor runs, and replaced as a whole by each later call.
	 */
	private List<HospitalIndoor> hospitalIndoors;
	
	public HospitalModel(Context context){
		this.context = context;
	}
	
	/**
	 * Requests one page of hospitals for an area. It returns false without sending when
	 * isRequestPending reports GET_HOSPITAL, and true once the request is out. Null or empty area
	 * values are left out of the query, so none of them is required.
	 */
	public boolean getHospital(String provinceCode, String cityCode, String countyCode, String provinceName, String cityName, int offset ){
		if(PatchProxy.isSupport(new Object[]{provinceCode, cityCode, countyCode, provinceName, cityName, new Integer(offset)}, this, changeQuickRedirect, false, 370, new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Boolean.TYPE)){
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{provinceCode, cityCode, countyCode, provinceName, cityName, new Integer(offset)}, this, changeQuickRedirect, false, 370, new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Boolean.TYPE));
		}
		if(isRequestPending(RequestType.GET_HOSPITAL)){
			return false;
		}
		// The mark is recorded before the request is built, so the pending check on any later call
		// already sees it while this request is in flight.
		addRequest(RequestType.GET_HOSPITAL);
		
		// A new wrapper is made for each request. Its reply goes to httpListener, which the owner
		// sets with setHttpListener before calling.
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(provinceCode)){
			params.add("provinceCode", provinceCode);
		}
		if(!TextUtils.isEmpty(cityCode)){
			params.add("cityCode", cityCode);
		}
		if(!TextUtils.isEmpty(countyCode)) {
			params.add("countyCode", countyCode);
		}

		if (!TextUtils.isEmpty(provinceName)) {
			params.add("provinceName", provinceName);
		}
		if (!TextUtils.isEmpty(cityName)) {
			params.add("cityName", cityName);
		}
		// The page size is fixed at 10, and the caller moves through pages by changing offset. For
		// example, offset 20 is sent as the string "20" next to size "10".
		params.put("size", "10");
		params.put("offset", String.valueOf(offset));
		httpClient.execute(context, "https://download.health-app.example/app-service/rest/user/reservation/hospital", params, RequestType.GET_HOSPITAL);
		return true;
	}
	
	/**
	 * 获取室内地图医院信息
	 * @param cityName  城市名
	 */
	public boolean getIndoorHospital(String cityName){
		if(PatchProxy.isSupport(new Object[]{cityName}, this, changeQuickRedirect, false, 371, new Class[]{String.class}, Boolean.TYPE)){
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{cityName}, this, changeQuickRedirect, false, 371, new Class[]{String.class}, Boolean.TYPE));
		}
		// This guard is keyed on GET_INDOOR_HOSPITAL rather than GET_HOSPITAL, so an indoor
		// request does not block a hospital list request.
		if(isRequestPending(RequestType.GET_INDOOR_HOSPITAL)){
			return false;
		}
		addRequest(RequestType.GET_INDOOR_HOSPITAL);
		
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		// A null or empty cityName sends the request with no parameters at all.
		if(!TextUtils.isEmpty(cityName)){
			params.add("cityName", cityName);
		}
		
		httpClient.execute(context, "https://download.health-app.example/app-service/rest/user/hospital/inner/navigation", params, RequestType.GET_INDOOR_HOSPITAL);
		return true;
	}
	
	/**
	 * Expects the body of a GET_HOSPITAL reply, and any previous list is discarded rather than
	 * merged.
	 */
	public void parse(String result){
		if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 372, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 372, new Class[]{String.class}, Void.TYPE);
		}else{
			hospitals = JsonUtils.parseDataArrayValue(result, Hospital.class);
		}
	}
	
	/**
	 * Counterpart of parse for GET_INDOOR_HOSPITAL replies, storing the HospitalIndoor items in
	 * hospitalIndoors.
	 */
	public void parseIndoor(String result){
		if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 373, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 373, new Class[]{String.class}, Void.TYPE);
		}else{
			hospitalIndoors = JsonUtils.parseDataArrayValue(result, HospitalIndoor.class);
		}
	}

	public List<Hospital> getHospitals() {
		return hospitals;
	}

	public List<HospitalIndoor> getHospitalIndoors() {
		return hospitalIndoors;
	}
	
	/**
	 * Requests one hospital's detail by id. Unlike the two list requests, no method here parses
	 * this reply: the listener gets the raw body, and no field of this model holds the detail.
	 */
	public boolean getHospitalDetail(int hid){
		if(PatchProxy.isSupport(new Object[]{new Integer(hid)}, this, changeQuickRedirect, false, 374, new Class[]{Integer.TYPE}, Boolean.TYPE)){
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(hid)}, this, changeQuickRedirect, false, 374, new Class[]{Integer.TYPE}, Boolean.TYPE));
		}
		if(isRequestPending(RequestType.GET_HOSPITAL_DETAIL)){
			return false;
		}
		addRequest(RequestType.GET_HOSPITAL_DETAIL);
		
		HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		// hid is sent exactly as given, and zero or negative ids are not checked.
		params.put("hospitalId", hid);
		
		httpClient.execute(context, "https://download.health-app.example/app-service/rest/user/reservation/hospital_detail", params, RequestType.GET_HOSPITAL_DETAIL);
		return true;
	}
}
