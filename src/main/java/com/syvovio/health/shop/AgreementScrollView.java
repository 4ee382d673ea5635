/*
 * Scroll view that reports to an optional listener whenever an over-scroll leaves it within 20 px
 * of the end of its content.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AgreementScrollView extends ScrollView {
	private ScrollBottomListener scrollBottomListener;
	
	public AgreementScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AgreementScrollView(Context context) {
		super(context);
	}
	
	@Override
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Remaining distance is the child's height minus the viewport height minus scrollY; with a
		// 1000 px child, a 400 px viewport and scrollY 590, that leaves 10, which counts as the
		// bottom. A first child must exist.
		boolean isScrollToBottom = getChildAt(0).getMeasuredHeight() - getMeasuredHeight() - scrollY < 20;
		if (isScrollToBottom && scrollBottomListener != null) {
			// clampedY is passed on, so the listener learns whether the scroll was stopped at the
			// edge.
			scrollBottomListener.onScrollBottomListener(clampedY);
		}
	}
	
	public void setOnScrollToBottomLintener(ScrollBottomListener listener) {
		scrollBottomListener = listener;
	}
	
	public interface ScrollBottomListener {
		public void onScrollBottomListener(boolean isAtButtom);
	}
}
