/*
 * Builds and sends the fetal-heart monitor's network requests on top of BaseMonitorModel, which
 * supplies context, httpListener and the addRequest/removeRequest bookkeeping.
 * convertDataToRequestParams maps an FHData record onto request parameters, uploadFile posts a
 * recorded sound file, and downloadFH fetches saved reports one page at a time. Each request is
 * registered with addRequest before an HttpClientWrapper built on httpListener executes it, and
 * results reach the caller through that listener. Most methods first let PatchProxy take over the
 * call.
 */
package com.syvovio.health.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.syvovio.health.bluetooth.BleSupport;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;

public class FHMonitorModel extends BaseMonitorModel<FHData> {
	public static ChangeQuickRedirect changeQuickRedirect;

	public FHMonitorModel(Context context) {
		super(context, MonitorType.FH);
	}

	/**
	 * Copies six recording fields from data under their server keys; retFetusvoiceAvg is filled
	 * from getHeartRateAverage rather than from a field of the same name.
	 */
	@Override
	public void convertDataToRequestParams(FHData data, RequestParams params) {
		// When PatchProxy reports a patch for method id 3487, the dispatched body runs and this
		// one is skipped; each guarded method below uses the same check with its own id.
		if (PatchProxy.isSupport(new Object[]{data, params}, this, changeQuickRedirect, false, 3487,
				new Class[]{FHData.class, RequestParams.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{data, params}, this, changeQuickRedirect, false, 3487,
					new Class[]{FHData.class, RequestParams.class}, void.class);
			return;
		}
		// 文件id
		params.put("retFetusvoice", data.getRetFetusvoice());
		// 文件开始时间
		params.put("retFetusvoiceStartTime", data.getRetFetusvoiceStartTime());
		// 文件结束时间
		params.put("retFetusvoiceEndTime", data.getRetFetusvoiceEndTime());
		// 胎心声音下载地址 String
		params.put("retFetusvoiceUrl", data.getRetFetusvoiceUrl());
		// 文件时长 sec
		params.put("retFetusvoiceDuration", data.getRetFetusvoiceDuration());
		// 每分钟胎心平均值
		params.put("retFetusvoiceAvg", data.getHeartRateAverage());
	}

	@Override
	public Class<FHData> getDataClass() {
		return FHData.class;
	}

	@Override
	public String getMonitorDeviceFeature(String deviceMac) {
		if (PatchProxy.isSupport(new Object[]{deviceMac}, this, changeQuickRedirect, false, 3488,
				new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{deviceMac}, this, changeQuickRedirect, false, 3488,
					new Class[]{String.class}, String.class);
		}
		// A non-null MAC that BleSupport marks as BLE-capable needs FEATURE_BLUETOOTH_LE; anything
		// else, including a null MAC, maps to classic FEATURE_BLUETOOTH.
		return deviceMac != null
				&& BleSupport.isDeviceSupportBle(deviceMac) ? PackageManager.FEATURE_BLUETOOTH_LE
				: PackageManager.FEATURE_BLUETOOTH;
	}

	/**
	 * Starts an asynchronous upload of file with data attached as request data; the result is
	 * false only for a null file, so whether the upload succeeds arrives through httpListener.
	 */
	public boolean uploadFile(File file, FHData data) {
		if (PatchProxy.isSupport(new Object[]{file, data}, this, changeQuickRedirect, false, 3489,
				new Class[]{File.class, FHData.class}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{file, data}, this, changeQuickRedirect, false, 3489,
					new Class[]{File.class, FHData.class}, boolean.class);
		}
		// A null file is reported as an UPLOAD failure with code 400, and no request is
		// registered.
		if (file == null) {
			if (httpListener != null) {
				httpListener.onFailure(RequestType.UPLOAD, 400,
						"upload file is null", null, null);
			}
			return false;
		}
		try {
			addRequest(RequestType.UPLOAD);
			HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
			httpClientWrapper.setRequestData(data);
			RequestParams params = new RequestParams();
			// RequestParams.put with a File throws FileNotFoundException for a missing file, so
			// the catch runs before anything is sent and undoes the earlier addRequest.
			params.put("file", file);
			httpClientWrapper.execute(context, "https://download.service.example/app-service/rest/user/upload/fetalvoice", params,
					RequestType.UPLOAD);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			removeRequest(RequestType.UPLOAD);
			if (httpListener != null) {
				httpListener.onFailure(RequestType.UPLOAD, 400,
						"upload file FileNotFoundException", null, null);
			}
		}
		return true;
	}

	/**
	 * Asks for one page of the cached user's reports starting at offset; with size fixed at 10,
	 * successive pages start at offsets 0, 10, 20 and so on.
	 */
	public void downloadFH(int offset) {
		if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 3490,
				new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 3490,
					new Class[]{int.class}, void.class);
			return;
		}
		addRequest(RequestType.DOWNLOAD_MONITOR_DATA);
		HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.put("userId", Cache.getInstance().getUser().getId());
		params.add("monitorType", "4");
		params.add("offset", String.valueOf(offset));
		// 一次加载10条数据
		params.add("size", "10");
		httpClientWrapper.execute(context, "https://download.service.example/app-service/rest/user/monitor/get_report_info", params,
				RequestType.DOWNLOAD_MONITOR_DATA);
	}

}
