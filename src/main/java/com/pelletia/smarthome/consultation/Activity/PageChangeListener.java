/*
 * Keeps the banner's selected page in the detail activity's currentPage and updates the indicator
 * text. The position is zero-based, so the second of three pages shows "2/3". Only page selection
 * is handled, and the scroll callbacks do nothing.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.support.v4.view.ViewPager;

/**
 * 服务包详情的轮播：记下当前页并显示“当前页/总页数”
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final Consultation_ServiceParkDetail_Activity activity;

	PageChangeListener(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		activity.indicatorText.setText((position + 1) + "/" + activity.pageViews.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
