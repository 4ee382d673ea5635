/*
 * Backs the abnormal-value detail list with one text row per string. The adapter reads the
 * caller's list directly rather than a copy, so items the owner adds to that list show on the next
 * redraw.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.R;

import java.util.List;

/**
 * 异常值详情：异常项列表，一行一项
 */
class SuggestionAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> items;

	SuggestionAdapter(Context context, List<String> items, Activity activity) {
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
		// The position doubles as the id, so ids follow the list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed. The text is set in both cases,
		// so a reused row never keeps a previous item's text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.monitoring_suggest_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.suggest_item_text)).setText(items.get(position));
		return convertView;
	}
}
