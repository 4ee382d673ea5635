/*
 * Adapter for the list of visits on the medical-record-time screen. Each row uses the built-in
 * two-line layout, with the visit time on the first line and "病历号 " plus the record id on the
 * second. It keeps the list passed to it and reads that list on every call.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.personalcenter.PO.HealthRecordBo;

import java.util.List;

/**
 * 病历时间：每行就诊日期
 */
class MedicalRecordTimeAdapter extends BaseAdapter {

	private final Context context;
	private final List<HealthRecordBo> items;

	/**
	 * The given list is stored by reference, not copied.
	 */
	MedicalRecordTimeAdapter(PersonalCenter_MedicalRecordTime_Activity activity, Context context, List<HealthRecordBo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list offers one. A new row is inflated with
		// attachToRoot false so the list view attaches it itself.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		HealthRecordBo item = items.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getTime());
		((TextView) row.findViewById(android.R.id.text2)).setText("病历号 " + item.getId());
		return row;
	}
}
