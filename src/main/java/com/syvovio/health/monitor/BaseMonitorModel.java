/*
 * Base model for one kind of monitoring data, parameterised by its data class. It uploads a single
 * reading and downloads pages of readings through HttpClientWrapper, with results reported to the
 * inherited httpListener. Subclasses add their own fields to the upload through
 * convertDataToRequestParams and name their data class.
 */
package com.syvovio.health.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.BaseMonitorData;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.loopj.android.http.RequestParams;

/**
 * 数据监测数据模型
 * 
 * 
 */
public abstract class BaseMonitorModel<T extends BaseMonitorData> extends
		BaseModel implements Cloneable {

	/**
	 * 上下文对象
	 */
	protected Context context;

	/**
	 * 数据监测项目
	 */
	private MonitorType monitorType;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param monitorType
	 */
	public BaseMonitorModel(Context context, MonitorType monitorType) {
		super();
		this.context = context;
		this.monitorType = monitorType;
	}

	/**
	 * 数据上传
	 * 
	 * @param data
	 */
	public void upload(T data) {
		// Registers the request type with the base model before the call, so the listener can
		// match the response to it.
		addRequest(RequestType.UPLOAD_MONITOR_DATA);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		// Needs a cached logged-in user; getUser() is dereferenced directly.
		params.put("userId", Cache.getInstance().getUser().getId());
		params.put("monitorType", monitorType.getRequestParam());
		params.put("version", CommonUtils.getVersion(context));
		params.put("deviceMac", data.getDeviceMac());
		params.put("detectTime", data.getDetectTime());
		params.put("os", 1);
		// Common fields are put first, then the subclass adds its own, so a subclass can overwrite
		// any common key.
		convertDataToRequestParams(data, params);
		// The uploaded object is attached to the client so it is available again when the response
		// arrives.
		client.setRequestData(data);
		client.execute(context, "https://download.health.example/health-service/rest/user/monitor/report", params,
				RequestType.UPLOAD_MONITOR_DATA);
	}

	/**
	 * 数据下载
	 * 
	 * @param offset
	 */
	public void download(int offset) {
		addRequest(RequestType.DOWNLOAD_MONITOR_DATA);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.put("userId", Cache.getInstance().getUser().getId());
		params.add("monitorType", String.valueOf(monitorType.getRequestParam()));
		params.add("offset", String.valueOf(offset));
		// Page size is fixed at 7 records, read from the given offset; for example offset 7 asks
		// for the second page.
		params.add("size", "7");
		client.execute(context, "https://download.health.example/health-service/rest/user/monitor/get_report_info",
				params, RequestType.DOWNLOAD_MONITOR_DATA);
	}

	/**
	 * 数据转换
	 * 
	 * @param data
	 * @param params
	 */
	public abstract void convertDataToRequestParams(T data,
			RequestParams params);

	public abstract Class<T> getDataClass();

	@SuppressWarnings("unchecked")
	public BaseMonitorModel<T> clone() throws CloneNotSupportedException {
		// A shallow copy from Object.clone, so the copy shares the same context and monitor type.
		return (BaseMonitorModel<T>) super.clone();
	}

	public MonitorType getMonitorType() {
		return monitorType;
	}

	/**
	 * 获取数据监测所需特征
	 * 
	 * @return
	 */
	public String getMonitorDeviceFeature() {
		return PackageManager.FEATURE_BLUETOOTH_LE;
	}

	/**
	 * 获取数据监测所需特征
	 * 
	 * @param monitorType
	 * @return
	 */
	public String getMonitorDeviceFeature(String monitorType) {
		// The monitorType argument is ignored; every type needs the same feature unless a subclass
		// overrides this.
		return getMonitorDeviceFeature();
	}

}
