/*
 * Touch listener that stops the parent view from intercepting touches for every action except
 * ACTION_UP, and returns false so the list still gets the event.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 订单详情里的服务项列表：触摸时不让外层滚动抢走手势
 */
class ListTouchListener implements View.OnTouchListener {

	ListTouchListener(PersonalCenter_ManageOrder_OrderDetail_Activity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
		return false;
	}
}
