/*
 * Fetches the selected hospital's service packs through "loadServicePacks" and refills
 * fragment.servicePacks in place. It then rebinds the grid with a simple one-line adapter and sets
 * the fragment as its click listener. A failed or rejected call leaves the list empty and shows
 * emptyText.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.SoapClient;

import java.util.Map;

/**
 * 医院咨询页：读取所选医院的服务包（pack_id、pack_name），填入服务包网格（点选打开服务包详情）；没有服务包时显示提示
 */
class LoadServicePacksTask extends AsyncTask<String, Void, JSONObject> {

	private final Consultation_Main_Fragment fragment;

	LoadServicePacksTask(Consultation_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("loadServicePacks", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(JSONObject reply) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.servicePacks.clear();
		// On failure the list stays empty after the clear, so the previous packs never survive.
		if (reply != null && reply.getIntValue("code") == 0) {
			for (Object pack : reply.getJSONArray("data")) {
				fragment.servicePacks.add((Map<String, Object>) pack);
			}
		}
		fragment.emptyText.setVisibility(fragment.servicePacks.isEmpty() ? View.VISIBLE : View.GONE);
		// simple_list_item_1 shows only "pack_name"; "pack_id" stays in each map for the click
		// handler to read by position.
		fragment.gridView.setAdapter(new SimpleAdapter(fragment.getActivity(), fragment.servicePacks,
				android.R.layout.simple_list_item_1, new String[] { "pack_name" }, new int[] { android.R.id.text1 }));
		// The listener is set after the adapter, so a click position indexes into the refilled
		// servicePacks.
		fragment.gridView.setOnItemClickListener(fragment);
	}
}
