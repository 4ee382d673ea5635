/*
 * Sets a LinearLayoutManager from a mode flag, without reversed layout, and optionally adds one
 * item decoration.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView laid out as one row (mode HORIZONTAL) or one column.
 */
public class LinearLayoutRecyclerView extends RecyclerView {
	/**
	 * This view's own value, not LinearLayoutManager.HORIZONTAL; every other mode gives a vertical
	 * list.
	 */
	public static final int HORIZONTAL = 1001;

	public LinearLayoutRecyclerView(Context context) {
		super(context);
	}

	public LinearLayoutRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLinearLayout(Context context, int mode, ItemDecoration decoration) {
		setLayoutManager(new LinearLayoutManager(context,
				mode == HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
		if (decoration != null) {
			// Added on each call, so calling setLinearLayout twice stacks the decorations.
			addItemDecoration(decoration);
		}
	}
}
