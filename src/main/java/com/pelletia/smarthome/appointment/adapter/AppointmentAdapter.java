/*
 * Feeds a list of patients, each held as a map, to a ListView. Every row is the built-in one-line
 * TextView and shows the map's shpName and mobilePhone values separated by two spaces. The adapter
 * only reads the list, so whoever edits it must refresh the adapter afterwards.
 */
package com.pelletia.smarthome.appointment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** 就诊人列表：每行一个就诊人的姓名与电话 */
public class AppointmentAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<Map<String, Object>> persons;

	public AppointmentAdapter(Activity activity, List<Map<String, Object>> persons) {
		this.activity = activity;
		this.persons = persons;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, because every row shares the same one-line layout.
		TextView view = (TextView) (convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		Map<String, Object> person = persons.get(position);
		view.setText(person.get("shpName") + "  " + person.get("mobilePhone"));
		return view;
	}
}
