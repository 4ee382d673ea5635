/*
 * Every adapter item becomes a child view at once, with no recycling. mOffset is the scroll
 * position in pixels, kept between 0 and mMaxOffset. onLayout sums the children's measured widths
 * to set mMaxOffset, then places them from the left padding shifted by mOffset. A GestureDetector
 * turns drags into scrollTo calls and flings into a Scroller run by mFlingRunnable, and both end
 * in requestLayout. The scroll-state listener hears each change of state once.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A row of adapter items, side by side with a divider gap, scrolled and flung sideways. Every item
 * is a child; the scroll offset moves them.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public interface OnScrollStateChangedListener {
		enum ScrollState {
			SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
		}

		void onScrollStateChanged(ScrollState scrollState);
	}

	private ListAdapter mAdapter;
	private int mDividerWidth;
	private int mOffset;
	private int mMaxOffset;
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private OnScrollStateChangedListener mScrollStateListener;
	private OnScrollStateChangedListener.ScrollState mScrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

	/**
	 * Any data change rebuilds every child; mOffset is kept and clamped by the next layout.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetChildren();
		}

		@Override
		public void onInvalidated() {
			resetChildren();
		}
	};

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			// Advances the fling one step per post and relays it through scrollTo; when the
			// Scroller finishes, or onDown stops it, the state returns to idle.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX());
				post(this);
			} else {
				setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
			}
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling; returning true lets the detector see the rest of the
				// gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps parents from taking over the drag once it has started.
				getParent().requestDisallowInterceptTouchEvent(true);
				setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
				// distanceX is positive when the finger moves left, which grows the offset and
				// moves the content left.
				scrollTo(mOffset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has a negative velocityX but must
				// raise the offset; the bounds 0 and mMaxOffset stop the fling at either end.
				mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
				setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
				post(mFlingRunnable);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child edges and the event's x share this view's coordinates, so a tap in a
					// divider gap hits nothing. The child index is the adapter position because
					// children follow adapter order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistered first so that the old adapter no longer triggers rebuilds.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts scrolled to its left end.
		mOffset = 0;
		resetChildren();
	}

	private void resetChildren() {
		removeAllViewsInLayout();
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			// A null convertView means every item's view is freshly created.
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Default: wrap the item's width and fill the row's height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout skips a layout request for each child; a single requestLayout
			// follows the loop.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// The row keeps no selection, so there is no selected view and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	public void setDividerWidth(int width) {
		mDividerWidth = width;
		requestLayout();
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		mScrollStateListener = listener;
	}

	/** Scrolls so that x pixels of the row lie left of the view's content edge. */
	public void scrollTo(int x) {
		// Clamped with mMaxOffset from the last layout: with 300, scrollTo(-20) gives 0 and
		// scrollTo(500) gives 300. Before the first layout mMaxOffset is 0, so every scroll lands
		// at 0.
		mOffset = Math.max(0, Math.min(x, mMaxOffset));
		requestLayout();
	}

	@Override
	public int getFirstVisiblePosition() {
		for (int i = 0; i < getChildCount(); i++) {
			// The first child reaching past the left padding; 0 when none does.
			if (getChildAt(i).getRight() > getPaddingLeft()) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getLastVisiblePosition() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i).getLeft() < getWidth() - getPaddingRight()) {
				return i;
			}
		}
		// Reached when no child starts before the right content edge; with no children this
		// returns -1.
		return getChildCount() - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		// Children may be as tall as the height left after padding, unless the height is
		// unspecified.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getLayoutParams().width;
			// Fixed widths are measured exactly. WRAP_CONTENT and MATCH_PARENT are both negative
			// and get an unspecified width, so each such child takes its natural width.
			child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Unless the height is exact, the view wraps the tallest child plus padding.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), height + getPaddingTop() + getPaddingBottom());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// Dividers go only between children: 5 children of 100 px with a 10 px divider total
			// 540 px.
			total += getChildAt(i).getMeasuredWidth() + (i > 0 ? mDividerWidth : 0);
		}
		// The content width is subtracted: in a 300 px view without padding, 540 gives mMaxOffset
		// 240, while a row narrower than the view gives 0.
		mMaxOffset = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
		// Re-clamped because fewer items or a wider view can lower mMaxOffset.
		mOffset = Math.min(mOffset, mMaxOffset);
		int x = getPaddingLeft() - mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mDividerWidth;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Feeds the detector even while children get the events, so it sees the down. The gesture
		// is taken only once a drag has set TOUCH_SCROLL, so taps still reach children.
		mGestureDetector.onTouchEvent(ev);
		return mScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mGestureDetector.onTouchEvent(event);
		// The detector runs first, so a fling has already set FLING and stays so; only a drag that
		// ends without a fling returns to idle.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& mScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL) {
			setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		}
		return handled;
	}

	private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
		// Because of this check, repeated onScroll calls report TOUCH_SCROLL only once.
		if (state != mScrollState) {
			mScrollState = state;
			if (mScrollStateListener != null) {
				mScrollStateListener.onScrollStateChanged(state);
			}
		}
	}
}
