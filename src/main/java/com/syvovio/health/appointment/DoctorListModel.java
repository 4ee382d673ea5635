/*
 * Holds the doctor and date lists for DoctorListActivity and sends the two HTTP requests that fill
 * them. Each request method marks its RequestType as pending through BaseModel, and replies go to
 * the listener set with setHttpListener. The caller then clears the mark with removeRequest and
 * passes the response string to the matching parse method.
 */
package com.syvovio.health.appointment;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class DoctorListModel extends BaseModel {

	private List<DeptDoctor> doctors;
	private List<String> dates;
	/**
	 * Passed to HttpClientWrapper.execute with every request.
	 */
	private Context context;

	public DoctorListModel(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when a request was sent. A request goes out only if isRequestPending
	 * returns false for GET_DOCTOR_LIST; it is then recorded with addRequest, and the caller
	 * clears it with removeRequest.
	 */
	public boolean getDoctorList(int hospitalId, int deptId, String appointDate) {
		boolean result = false;
    	if(!isRequestPending(RequestType.GET_DOCTOR_LIST)) {
    		result = true;
    		addRequest(RequestType.GET_DOCTOR_LIST);
    		HttpClientWrapper client = new HttpClientWrapper(httpListener);
    		RequestParams params = new RequestParams();
    		params.put("hospitalId", hospitalId);
    		params.put("deptId", deptId);
    		// appointDate is sent only when non-null. DoctorListActivity always passes null, so
    		// its requests carry just hospitalId and deptId.
    		if(appointDate != null)
    			params.put("appointDate", appointDate);
    		client.execute(context, "https://download.appointment.example/tty-service/rest/user/reservation/doctor_list", params, RequestType.GET_DOCTOR_LIST);
    	}
    	return result;
	}

	/**
	 * 根据医院id和科室id获取日期列表
	 */
	public boolean getDatesList(int hospitalId, int deptId) {
		boolean result = false;
		// Same guard as getDoctorList: while GET_DATE_LIST is still marked pending, this returns
		// false and sends nothing.
		if (!isRequestPending(RequestType.GET_DATE_LIST)) {
			result = true;
			addRequest(RequestType.GET_DATE_LIST);
			HttpClientWrapper client = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.put("hospitalId", hospitalId);
			params.put("deptId", deptId);
			client.execute(context, "https://download.appointment.example/tty-service/rest/user/reservation/date_list", params,
					RequestType.GET_DATE_LIST);
		}
		return result;
	}

	public void parseDoctorList(String result) {
		// Replaces the previous list entirely with the parser's result. The activity treats that
		// result as possibly null or empty.
		doctors = JsonUtils.parseDataArrayValue(result, DeptDoctor.class);
	}

	/**
	 * 解析预约日期列表
	 */
	public void parseDateList(String result) {
		dates = JsonUtils.parseDataArrayValue(result, String.class);
	}

	public List<DeptDoctor> getDoctors() {
		return doctors;
	}

	public void setDoctors(List<DeptDoctor> doctors) {
		this.doctors = doctors;
	}

	/**
	 * 返回预约日期列表，首项为"不限"
	 */
	public List<String> getDates() {
		// The contains check stops the sentinel from being added twice. For example, [d1, d2]
		// becomes [不限, d1, d2] on the first call and is left unchanged after that. This changes
		// the stored list itself, so every read after parseDateList or setDates sees the sentinel
		// first.
		if(dates != null && !dates.contains("不限")) {
			dates.add(0, "不限");
		}
		return dates;
	}

	public void setDates(List<String> dates) {
		// A list set here gets the sentinel on the next getDates call, not now.
		this.dates = dates;
	}
}
