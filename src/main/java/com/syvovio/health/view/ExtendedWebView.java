/*
 * Adds no behaviour to WebView; it has only the one- and two-argument constructors, the latter
 * used by layout XML inflation.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the detail page under a VerticalViewPager.
 */
public class ExtendedWebView extends WebView {

	public ExtendedWebView(Context context) {
		super(context);
	}

	public ExtendedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
