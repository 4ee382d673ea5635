/*
 * List adapter for surgery records, built on the platform two-line list row. The first line shows
 * the surgery name, and the second shows the time and the doctor separated by two spaces.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.personalcenter.PO.SurgeryBo;

import java.util.List;

/**
 * 手术记录：每行手术名称、时间与医生
 */
class OperationAdapter extends BaseAdapter {

	private final Context context;
	private final List<SurgeryBo> items;

	OperationAdapter(PersonalCenter_Operation_List_Activity activity, Context context, List<SurgeryBo> items) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. A new row is inflated only when convertView is null, and
		// both text views are reset on every call so old data never shows through.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		SurgeryBo item = items.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getSsmc());
		((TextView) row.findViewById(android.R.id.text2)).setText(item.getSssj() + "  " + item.getYS());
		return row;
	}
}
