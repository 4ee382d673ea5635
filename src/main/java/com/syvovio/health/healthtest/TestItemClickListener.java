/*
 * Opens the scale detail screen for a tapped list row, passing that row's topic and the fragment's
 * order item id as intent extras.
 */
package com.syvovio.health.healthtest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Description:listView的条目点击事件
 * <dl>
 * <br>
 * </dl>
 */
public final class TestItemClickListener implements AdapterView.OnItemClickListener {
	final CurrentTestFragment fragment;

	TestItemClickListener(CurrentTestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HealthTestTopic item = fragment.adapter.getItem(position);
		// A row for which the adapter returns no topic is ignored, so no detail screen opens.
		if (item != null) {
			Intent intent = new Intent(fragment.getActivity(), TestScalesDetailActivity.class);
			intent.putExtra("EXTRA_TOPIC_ITEM", item);
			intent.putExtra("EXTRA_TOPIC_ID", fragment.orderItemId);
			fragment.startActivity(intent);
		}

	}
}
