/*
 * Pages the detail activity's banner images, using the activity's pageViews list directly as the
 * pages. Each page view serves as both the key object and the view, so isViewFromObject compares
 * identity, and destroyItem removes the same view that instantiateItem added. The count follows
 * pageViews.size(), so changes to that list need a new adapter or a notifyDataSetChanged call.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 服务包详情的轮播图：每页一张图
 */
class ServiceParkAdapter extends PagerAdapter {

	private final Consultation_ServiceParkDetail_Activity activity;

	ServiceParkAdapter(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// For example, three banner images give three pages; an empty list gives an empty pager.
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
