/*
 * Adapter for the hospital page's question list. Row 0 is the fragment's prebuilt formView, and
 * each later row is a question from fragment.questions, shifted by one. LoadConsultationsTask
 * refills that same list in place and then calls notifyDataSetChanged. Two view types keep the
 * form view and the question rows from being recycled into each other.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.R;

import java.util.List;
import java.util.Map;

/**
 * 医院咨询页的提问列表：第一行是提问表单，其后每行一条提问（内容、时间、医生回复）
 */
class HospitalQuestionListAdapter extends BaseAdapter {

	private final Consultation_Main_Fragment fragment;
	private final List<Map<String, Object>> questions;
	private final Activity activity;

	HospitalQuestionListAdapter(Consultation_Main_Fragment fragment, Context context) {
		this.fragment = fragment;
		// The adapter holds a reference to the fragment's list rather than a copy, so every refill
		// in that list shows up here.
		this.questions = fragment.questions;
		// The context must be an Activity, or this cast throws ClassCastException at construction.
		this.activity = (Activity) context;
	}

	@Override
	public int getCount() {
		// The extra slot holds the form, so zero questions still give one row; with 5 questions
		// the count is 6.
		return questions.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 has no data item; position 2 maps to questions.get(1).
		return position == 0 ? null : questions.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// The same formView instance is always returned and convertView is ignored, so typed
			// text survives scrolling.
			return fragment.formView;
		}
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.consultation_question_item, parent, false);
		Map<String, Object> question = questions.get(position - 1);
		((TextView) view.findViewById(R.id.question_item_content)).setText(String.valueOf(question.get("content")));
		((TextView) view.findViewById(R.id.question_item_time)).setText(String.valueOf(question.get("time")));
		Object reply = question.get("reply");
		((TextView) view.findViewById(R.id.question_item_reply)).setText(reply == null || "".equals(reply)
				? activity.getString(R.string.question_waiting_reply) : String.valueOf(reply));
		return view;
	}
}
