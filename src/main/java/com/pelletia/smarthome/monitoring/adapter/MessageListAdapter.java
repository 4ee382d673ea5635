/*
 * List adapter that fills each row, inflated from monitoring_message_item, with a message's title
 * and source, reusing rows the list view hands back.
 */
package com.pelletia.smarthome.monitoring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;

import java.util.List;

/**
 * 监测曲线页：相关资讯列表（标题与来源）
 */
public class MessageListAdapter extends BaseAdapter {

	/**
	 * The list is held rather than copied, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	private final List<QueryMessageInfoListBO> messages;
	private final Context context;

	public MessageListAdapter(List<QueryMessageInfoListBO> messages, Context context) {
		this.messages = messages;
		this.context = context;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. A reused row is refilled below, so both text views are
		// always set.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.monitoring_message_item, parent, false);
		}
		QueryMessageInfoListBO message = messages.get(position);
		((TextView) convertView.findViewById(R.id.message_item_title)).setText(message.getTitle());
		((TextView) convertView.findViewById(R.id.message_item_source)).setText(message.getResource());
		return convertView;
	}
}
