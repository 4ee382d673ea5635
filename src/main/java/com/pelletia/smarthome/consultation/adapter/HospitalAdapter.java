/*
 * List adapter that shows one hospital name per row from a fixed array, using the platform's
 * single-text row layout.
 */
package com.pelletia.smarthome.consultation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** 医院切换抽屉：每行一个医院名称 */
public class HospitalAdapter extends BaseAdapter {

	private final Context context;
	private final String[] names;

	public HospitalAdapter(Context context, String[] names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because the names carry no ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are and only their text is reset, so every row must be
		// a plain TextView.
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(names[position]);
		return view;
	}
}
