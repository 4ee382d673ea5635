/*
 * ScrollView subclass that passes each new vertical scroll offset to one registered
 * ScrollListener, after the normal scroll handling has run.
 */
package com.pelletia.smarthome.consultation.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical offset to a ScrollListener.
 */
public class MyScrollView extends ScrollView {

	private ScrollListener scrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so the view's own state is updated before the listener sees
		// t; the horizontal values are dropped.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(t);
		}
	}
}
