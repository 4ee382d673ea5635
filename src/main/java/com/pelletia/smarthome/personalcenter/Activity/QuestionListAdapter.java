/*
 * Adapter for the my-questions list. Each row is a map of strings whose keys are the field names
 * from QuestionListLoadTask. Line one shows the question, and line two shows the time and the
 * reply count. A tap opens the question detail page with the id, end flag, photo and the
 * activity's whole graphicList. A long press opens the activity's confirm dialog for cancelling
 * that question.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 我的提问：每行问题与提问时间、回复数；点一行打开该问题的对话，长按一行可取消该问题
 */
class QuestionListAdapter extends BaseAdapter {

	private final PersonalCenter_QuestionList_Activity activity;
	private final Context context;
	private final List<Map<String, String>> items;

	QuestionListAdapter(PersonalCenter_QuestionList_Activity activity, Context context, List<Map<String, String>> items) {
		this.activity = activity;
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
		// Recycled rows are reused. All text and both listeners are set again below, so nothing
		// from an earlier item remains.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		// Declared final because the anonymous listeners below capture it.
		final Map<String, String> item = items.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.get("content"));
		((TextView) row.findViewById(android.R.id.text2)).setText(item.get("time") + "  " + item.get("replyCount") + "条回复");
		// Replacing the listeners on every bind keeps a recycled row pointing at its current item.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PersonalCenter_QuestionDetail_Activity.class);
				intent.putExtra("questionid", item.get("id"));
				intent.putExtra("isgrapic", false);
				intent.putExtra("isEndFlag", item.get("isEndFlag"));
				intent.putExtra("photo", item.get("photo"));
				// The whole list is passed, not one entry; it is index-aligned with the question
				// rows.
				intent.putExtra("grapicbolist", activity.graphicList);
				activity.startActivity(intent);
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The id must be a decimal integer string. It is passed both as an int and as the
				// original string.
				activity.showConfirmDialog(item.get("content"), Integer.parseInt(item.get("id")), item.get("id"), null, item.get("time"));
				return true;
			}
		});
		return row;
	}
}
