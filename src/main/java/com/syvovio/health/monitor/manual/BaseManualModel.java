/*
 * Builds and sends the request that reports one manually entered monitoring result. upload skips
 * the call when an UPLOAD_MONITOR_DATA request is already pending. Otherwise it marks one pending
 * and fills the common fields (user id, monitorType, app version, detectTime, os), then adds the
 * measurement fields chosen by monitorType, casting data to the matching subclass. The reply goes
 * to the listener registered through setHttpListener, which must call removeRequest before another
 * upload can be sent.
 */
package com.syvovio.health.monitor.manual;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.db.domain.BaseMonitorData;
import com.syvovio.health.db.domain.CHOLData;
import com.syvovio.health.db.domain.GLUData;
import com.syvovio.health.db.domain.UAData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * T only bounds data to BaseMonitorData; the concrete class must still match monitorType, or the
 * cast in upload throws ClassCastException.
 */
public class BaseManualModel<T extends BaseMonitorData> extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Used to read the app version and to execute the request.
	 */
	private Context context;

	public BaseManualModel(Context context) {
		this.context = context;
	}

	public void upload(T data, int monitorType) {
		// Redirect guard keyed 3559; when it applies, nothing below runs.
		if (PatchProxy.isSupport(new Object[]{data, new Integer(monitorType)}, this, changeQuickRedirect, false, 3559, new Class[]{BaseMonitorData.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data, new Integer(monitorType)}, this, changeQuickRedirect, false, 3559, new Class[]{BaseMonitorData.class, Integer.TYPE}, Void.TYPE);
		} else if (!isRequestPending(RequestType.UPLOAD_MONITOR_DATA)) {
			// Marked pending before the request is built, so any overlapping call is dropped until
			// the listener calls removeRequest.
			addRequest(RequestType.UPLOAD_MONITOR_DATA);
			HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			// Requires a logged-in user in Cache; both activities check this before calling.
			params.put("userId", Cache.getInstance().getUser().getId());
			params.put("monitorType", monitorType);
			params.put("version", CommonUtils.getVersion(context));
			params.put("detectTime", data.getDetectTime());
			// A monitorType outside 0 to 3 adds no measurement field, and only the common fields
			// are sent.
			switch (monitorType) {
				case 0: // 血压
					params.put("retDiastolic", String.valueOf(((BPData)data).getRetDiastolic()));
					params.add("retSystolic", String.valueOf(((BPData)data).getRetSystolic()));
					params.add("retPulse", String.valueOf(((BPData)data).getRetPulse()));
					break;
				case 1: // 血糖
					params.put("retBloodglucose", String.valueOf(((GLUData)data).getRetBloodglucose()));
					params.put("retBloodglucoseStatus", String.valueOf(((GLUData)data).getRetBloodglucoseStatus()));
					break;
				case 2: // 血尿酸
					params.put("retBlooduricacid", String.valueOf(((UAData)data).getRetBlooduricacid()));
					break;
				case 3: // 血脂
					params.put("retBloodFat", String.valueOf(((CHOLData)data).getRetBloodFat()));
					break;
			}
			params.put("os", 1);
			// The request is tagged UPLOAD_MONITOR_DATA, which the callbacks receive as
			// requestType and pass to removeRequest.
			clientWrapper.execute(context, "https://download.health.example/health-service/rest/user/monitor/report", params, RequestType.UPLOAD_MONITOR_DATA);
		}
	}
}
