package com.pelletia.smarthome.consultation.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 服务包详情的设备横向列表：手指在列表上时不让外层滚动视图抢走横向滑动
 */
class HorizontalListTouchListener implements View.OnTouchListener {

	private final Consultation_ServiceParkDetail_Activity activity;

	HorizontalListTouchListener(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.scrollView.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
				&& event.getAction() != MotionEvent.ACTION_CANCEL);
		return false;
	}
}
