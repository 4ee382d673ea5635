/*
 * Shows Wi-Fi scan results, one two-line row each, with the network name above its capability
 * string. It reads the caller's list directly, so changes to that list show up after
 * notifyDataSetChanged.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 附近的 Wi-Fi：每行网络名与加密方式
 */
class WifiListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ScanResult> results;

	WifiListAdapter(PersonalCenter_WifiList_Activity activity, Context context, List<ScanResult> results) {
		this.context = context;
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when offered; a new row is inflated only when the list passes
		// none.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		ScanResult result = results.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(result.SSID);
		((TextView) row.findViewById(android.R.id.text2)).setText(result.capabilities);
		return row;
	}
}
