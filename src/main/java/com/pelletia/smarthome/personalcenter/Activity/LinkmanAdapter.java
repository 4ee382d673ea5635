/*
 * List adapter for the emergency-contact page. Each row shows a contact map's name with its
 * relation label and mobile number, and opens the activity's operation dialog for that position.
 * relationText turns a relation code into its label and is shared with KindredListener.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.R;

import java.util.List;
import java.util.Map;

/**
 * 紧急联系人：每行姓名与关系、手机号；点一行弹出修改/删除提示框
 */
class LinkmanAdapter extends BaseAdapter {

	private final PersonalCenter_Urgency_Linkman_Activity activity;
	private final Context context;
	private final List<Map<String, Object>> linkmen;

	LinkmanAdapter(PersonalCenter_Urgency_Linkman_Activity activity, Context context, List<Map<String, Object>> linkmen) {
		this.activity = activity;
		this.context = context;
		this.linkmen = linkmen;
	}

	/** 关系代码 00..05 的文字 */
	static String relationText(Context context, Object code) {
		// Array order must match the codes, self at 0 through other at 5, so reordering it changes
		// every label.
		int[] names = { R.string.personal_center_urgency_linkman_self, R.string.personal_center_urgency_linkman_parents,
				R.string.personal_center_urgency_linkman_children, R.string.personal_center_urgency_linkman_spouse,
				R.string.personal_center_urgency_linkman_brother_sister, R.string.personal_center_urgency_linkman_other };
		try {
			// The code is parsed from its string form, so 3 and "03" both give index 3; null,
			// non-numbers and values outside 0 to 5 throw and fall back to an empty label.
			return context.getString(names[Integer.parseInt(String.valueOf(code))]);
		} catch (RuntimeException e) {
			return "";
		}
	}

	@Override
	public int getCount() {
		return linkmen.size();
	}

	@Override
	public Object getItem(int position) {
		return linkmen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		final Map<String, Object> linkman = linkmen.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(linkman.get("name") + " / " + relationText(context, linkman.get("relationship")));
		((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(linkman.get("mobile")));
		// The listener is replaced on each bind, so a recycled row reports its current position.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showOperationDialog("修改或删除紧急联系人“" + linkman.get("name") + "”？点“确定”删除。", position);
			}
		});
		return row;
	}
}
