/*
 * List adapter over InHospitalBo records. Each row shows the disease name on the first line and
 * the admission-to-discharge dates on the second, using the platform two-line layout.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.personalcenter.PO.InHospitalBo;

import java.util.List;

/**
 * 住院记录：每行疾病名称与入院、出院日期
 */
class HospitalListAdapter extends BaseAdapter {

	private final Context context;
	private final List<InHospitalBo> items;

	/**
	 * The activity argument is not kept; the list is held by reference, so later changes show
	 * after notifyDataSetChanged.
	 */
	HospitalListAdapter(PersonalCenter_BeInHospital_List_Activity activity, Context context, List<InHospitalBo> items) {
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
		// Recycled rows are reused; a new simple_list_item_2 is inflated only when convertView is
		// null.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		InHospitalBo item = items.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getJBMC());
		((TextView) row.findViewById(android.R.id.text2)).setText(item.getRysj() + " 至 " + item.getCysj());
		return row;
	}
}
