package com.pelletia.smarthome.personalcenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Collection_Doctor_Activity;
import com.pelletia.smarthome.util.AppState;

import java.util.List;
import java.util.Map;

/**
 * 收藏的医生：每行医生姓名与医院、科室、职称；长按一行询问是否取消收藏
 */
public class FavoriteDoctorAdapter extends BaseAdapter {

	private final PersonalCenter_Collection_Doctor_Activity activity;
	private final List<Map<String, Object>> doctorMaps;

	public FavoriteDoctorAdapter(PersonalCenter_Collection_Doctor_Activity activity, List<Map<String, Object>> doctorMaps) {
		this.activity = activity;
		this.doctorMaps = doctorMaps;
	}

	@Override
	public int getCount() {
		return doctorMaps.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorMaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		final Map<String, Object> doctor = doctorMaps.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(doctor.get("name")));
		((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(doctor.get("hospital")));
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AppState.removedDoctorIndex = position;
				activity.showRemoveDialog(String.valueOf(doctor.get("name")));
				return true;
			}
		});
		return row;
	}
}
