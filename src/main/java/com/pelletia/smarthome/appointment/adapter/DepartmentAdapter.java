/*
 * Lists departments in a single column: each DeptBo becomes one built-in text row showing
 * getDeptName(). Recycled rows are reused because all rows share that layout. Item ids are plain
 * positions, and getItem returns the DeptBo itself so a click handler can read its fields.
 */
package com.pelletia.smarthome.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.appointment.PO.DeptBo;

import java.util.List;

/** 科室列表（单列）：每行一个科室名称 */
public class DepartmentAdapter extends BaseAdapter {

	private final Context context;
	private final List<DeptBo> depts;

	public DepartmentAdapter(Context context, List<DeptBo> depts) {
		this.context = context;
		this.depts = depts;
	}

	@Override
	public int getCount() {
		return depts.size();
	}

	@Override
	public Object getItem(int position) {
		return depts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(depts.get(position).getDeptName());
		return view;
	}
}
