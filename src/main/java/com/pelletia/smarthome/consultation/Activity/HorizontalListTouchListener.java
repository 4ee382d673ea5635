/*
 * Records the touch-down position and then, on every event, tells the outer scroll view whether it
 * may intercept.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 服务包详情的设备横向列表：手指横向滑动时不让外层滚动视图抢走，竖向拖动仍滚动页面
 */
class HorizontalListTouchListener implements View.OnTouchListener {

	private final Consultation_ServiceParkDetail_Activity activity;
	private float downX, downY;

	HorizontalListTouchListener(Consultation_ServiceParkDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		// Interception is refused only during a move whose horizontal distance exceeds its
		// vertical one. For example, dx 40 with dy 10 keeps the gesture in the list, while dx 5
		// with dy 30 lets the page scroll.
		activity.scrollView.requestDisallowInterceptTouchEvent(event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY));
		// Returning false leaves the event to the list's own handling.
		return false;
	}
}
