/*
 * Shows hospitals as one-line rows. Tapping a row saves that hospital as the current choice in the
 * private preferences file crazyit and closes the screen. The saved hospitalname and hospitalid
 * keys link this list to the rest of the booking flow. When the picked id differs from the stored
 * one, the stored department keys are removed as well.
 */
package com.pelletia.smarthome.appointment.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.appointment.PO.HospitalBo;

import java.util.List;

/**
 * 医院列表：每行一个医院名称；点击后记下所选医院（"crazyit" 中的 hospitalname、hospitalid）并返回
 */
public class HospitalAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<HospitalBo> hospitals;

	public HospitalAdapter(Activity activity, List<HospitalBo> hospitals) {
		this.activity = activity;
		this.hospitals = hospitals;
	}

	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		return hospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		final HospitalBo hospital = hospitals.get(position);
		view.setText(hospital.getName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file name and keys must match wherever the booking screens read the chosen
				// hospital and department.
				SharedPreferences prefs = activity.getSharedPreferences("crazyit", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Another hospital has its own departments: the one picked before is dropped, so 确定 asks for one again.
				if (!hospital.getId().equals(prefs.getString("hospitalid", ""))) {
					editor.remove("departmentname").remove("departmentid");
				}
				editor.putString("hospitalname", hospital.getName());
				editor.putString("hospitalid", hospital.getId());
				// commit writes synchronously, so the new values are stored before finish returns
				// to the previous screen.
				editor.commit();
				activity.finish();
			}
		});
		return view;
	}
}
