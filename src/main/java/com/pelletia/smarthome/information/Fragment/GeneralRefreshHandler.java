/*
 * Moves the header banner one step each time the poll sends a message, keeping currentPage, the
 * pager, the dots and the title in step on the main looper.
 */
package com.pelletia.smarthome.information.Fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 资讯：轮播翻到下一张
 */
class GeneralRefreshHandler extends Handler {

	private final Information_General_Fragment fragment;

	GeneralRefreshHandler(Information_General_Fragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.latestMessages == null || fragment.latestMessages.isEmpty()) {
			return;
		}
		// Wraps to the first item: with 3 items, page 2 becomes 0. The empty check above keeps the
		// modulo from dividing by zero.
		fragment.currentPage = (fragment.currentPage + 1) % fragment.latestMessages.size();
		fragment.viewPager.setCurrentItem(fragment.currentPage);
		InformationPages.showPage(fragment.dots, fragment.headerText, fragment.latestMessages, fragment.currentPage);
	}
}
