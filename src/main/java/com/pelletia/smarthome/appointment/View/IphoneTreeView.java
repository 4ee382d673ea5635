/*
 * Keeps a header view outside the normal children and measures, lays out and draws it itself, over
 * the list. After each layout and scroll, updateHeader checks whether the top row is a child row
 * and, if so, lets a HeaderAdapter fill the header for that group. The view is its own scroll
 * listener, and a later setOnScrollListener would replace it and stop the updates.
 */
package com.pelletia.smarthome.appointment.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that pins a header over its top while the rows of an expanded group scroll
 * under it. An adapter that implements HeaderAdapter fills the header for the group on top.
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {

	/** Fills the pinned header with the given group. */
	public interface HeaderAdapter {
		void configureTreeHeader(View header, int groupPosition);
	}

	private View headerView;
	private boolean headerVisible;

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		headerView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not an added child, so it has to be measured here against the list's
			// own specs, or it would have no size.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			updateHeader();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null && headerVisible) {
			// Drawing after super.dispatchDraw places the header over the rows beneath it.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	/** The header shows while the top row belongs to an expanded group below its title row. */
	private void updateHeader() {
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		ExpandableListAdapter adapter = getExpandableListAdapter();
		// When group 2's title row is on top, the type is GROUP and the header hides; once its
		// first child reaches the top, the group is 2 and the header shows.
		headerVisible = group >= 0 && getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD;
		if (headerVisible && adapter instanceof HeaderAdapter) {
			((HeaderAdapter) adapter).configureTreeHeader(headerView, group);
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (headerView != null) {
			updateHeader();
			invalidate();
		}
	}
}
