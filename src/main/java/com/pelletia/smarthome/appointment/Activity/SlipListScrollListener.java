/*
 * Stores the first visible row in the activity's scrollPosition, but only when the slip list comes
 * to rest, not on every scroll callback; it never loads more rows, because the list arrives
 * complete.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.widget.AbsListView;

/**
 * 预约单列表：记下滚动位置（列表一次读全，滚到底不再读取）
 */
class SlipListScrollListener implements AbsListView.OnScrollListener {

	private final Appointment_Managementslip_Activity activity;

	SlipListScrollListener(Appointment_Managementslip_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.scrollPosition = view.getFirstVisiblePosition();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
