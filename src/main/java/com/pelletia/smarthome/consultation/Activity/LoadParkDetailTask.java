/*
 * Loads a service pack's details through the "loadParkDetail" SOAP call and fills the detail
 * activity's fields and views from the reply's data object. On failure the text is kept in
 * statusMessage and shown. On success it sets the name (only if none was passed in), unit, type,
 * price, info and remaining count, then rebuilds the banner pages and their pager adapter. It also
 * keeps the devices both as raw JSON and as a list for a SimpleAdapter, binds the doctor list, and
 * finally sets dataLoaded. LoadHospitalDoctorsTask and PageChangeListener later read fields
 * written here.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.Map;

/**
 * 服务包详情：读取服务包的价格、单位、介绍、剩余名额、轮播图、配套设备与签约医生，填入页面后允许购买
 */
class LoadParkDetailTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_ServiceParkDetail_Activity activity;

	LoadParkDetailTask(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadParkDetail", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		if (reply == null || reply.getIntValue("code") != 0) {
			// The failure text is stored on the activity as well as shown, so it stays available
			// after the dialog closes.
			activity.statusMessage = reply == null ? "网络连接失败" : reply.getString("message");
			activity.showDialog(activity.statusMessage);
			return;
		}
		JSONObject pack = reply.getJSONObject("data");
		// A name passed to the activity takes priority; the server's name is used only when that
		// name is null or empty.
		if (TextUtils.isEmpty(activity.packageName)) {
			activity.packageName = pack.getString("name");
			activity.titleView.setText(activity.packageName);
		}
		activity.unit = pack.getString("unit");
		activity.packageType = pack.getString("packageType");
		activity.priceView.setText(pack.getString("price"));
		// The unit is shown after a slash next to the price, e.g. unit "月" displays "/月".
		activity.unitView.setText("/" + activity.unit);
		activity.infoView.setText(pack.getString("info"));
		activity.remainView.setText(activity.getString(R.string.servicepack_remain, pack.getString("remain")));
		// Both lists are cleared together so that imageUrls and pageViews stay index-aligned, one
		// URL per banner page.
		activity.imageUrls.clear();
		activity.pageViews.clear();
		for (Object url : pack.getJSONArray("images")) {
			// Every image entry gets its own inflated page, even one with an empty URL; the loader
			// runs only for non-empty URLs, so an empty entry leaves a blank page.
			ImageView page = (ImageView) activity.inflater.inflate(R.layout.consultation_servicepack_banner_item, null);
			if (!TextUtils.isEmpty((String) url)) {
				CCPApplication.instance.imageLoader.displayImage((String) url, page);
			}
			activity.imageUrls.add((String) url);
			activity.pageViews.add(page);
		}
		activity.parkAdapter = new ServiceParkAdapter(activity);
		activity.bannerPager.setAdapter(activity.parkAdapter);
		// The indicator starts on the first page, e.g. three images show "1/3"; with no images it
		// is left blank. PageChangeListener updates it on each swipe.
		activity.indicatorText.setText(activity.pageViews.isEmpty() ? "" : "1/" + activity.pageViews.size());
		// The devices array is kept as JSON text, which LoadHospitalDoctorsTask passes on, and as
		// a list of maps for the adapter below.
		activity.deviceJson = pack.getString("devices");
		activity.deviceList = new ArrayList<Map<String, Object>>();
		for (Object device : pack.getJSONArray("devices")) {
			activity.deviceList.add((Map<String, Object>) device);
		}
		// Each device map's "name" and "sellprice" values are bound to the two text views of the
		// item layout.
		activity.horizontalList.setAdapter(new SimpleAdapter(activity, activity.deviceList,
				R.layout.consultation_servicepack_device_item, new String[] { "name", "sellprice" },
				new int[] { R.id.servicepack_device_name, R.id.servicepack_device_price }));
		activity.doctorList = new ArrayList<Map<String, Object>>();
		for (Object doctor : pack.getJSONArray("doctors")) {
			activity.doctorList.add((Map<String, Object>) doctor);
		}
		activity.doctorListView.setAdapter(new SimpleAdapter(activity, activity.doctorList,
				R.layout.consultation_servicepack_doctor_item, new String[] { "doctor_Name", "doctor_Title" },
				new int[] { R.id.servicepack_doctor_name, R.id.servicepack_doctor_title }));
		// The whole doctor section is hidden when the pack has no doctors.
		activity.doctorContainer.setVisibility(activity.doctorList.isEmpty() ? View.GONE : View.VISIBLE);
		// This is set last, so it becomes true only after every step above has run.
		activity.dataLoaded = true;
	}
}
