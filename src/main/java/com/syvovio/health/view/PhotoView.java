/*
 * Lets a plain click listener fire on taps of the library's zoomable image, where the zoom
 * handling would otherwise swallow them; setting null clears both the click and the tap listener.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Zoomable image (the photoview library's); a click listener gets the taps the zoom handler takes.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnClickListener(final OnClickListener l) {
		super.setOnClickListener(l);
		// The tap position is dropped and the listener gets this view, as for an ordinary click;
		// the normal click listener stays set as well.
		setOnViewTapListener(l == null ? null : new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				l.onClick(PhotoView.this);
			}
		});
	}
}
