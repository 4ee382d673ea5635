package com.pelletia.smarthome.personalcenter.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.personalcenter.PO.ChatMsgEntity;

import java.util.List;

/**
 * 问答对话：每条消息的发送人与时间、内容；医生的消息靠左，自己的靠右
 */
public class ChatAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChatMsgEntity> messages;

	public ChatAdapter(Context context, List<ChatMsgEntity> messages) {
		this.context = context;
		this.messages = messages;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		ChatMsgEntity message = messages.get(position);
		TextView head = (TextView) row.findViewById(android.R.id.text1);
		TextView text = (TextView) row.findViewById(android.R.id.text2);
		head.setText(message.getName() + "  " + message.getDate());
		text.setText(message.getText());
		int gravity = message.isComMeg() ? Gravity.LEFT : Gravity.RIGHT;
		head.setGravity(gravity);
		text.setGravity(gravity);
		return row;
	}
}
