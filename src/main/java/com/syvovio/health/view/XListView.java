/*
 * Adds pull-to-refresh and load-more to a ListView through one header and one footer view.
 * onTouchEvent grows the header content's height as the finger drags down at the top of the list;
 * on release it either locks the height at the 60 dp threshold and calls onRefresh, or collapses
 * it. onScrollStateChanged calls onLoadMore when scrolling stops with the last row visible. The
 * caller ends each operation with stopRefresh, stopLoadMore or showNoMore, and the flags
 * mPullRefreshing, mPullLoading and mNoMore keep a second request from starting meanwhile. The
 * list takes its own scroll callbacks and passes them on to the listener given to
 * setOnScrollListener.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.R;

/**
 * ListView with pull-down refresh (its one header view, so item positions are shifted by one) and
 * a load-more footer (XListViewFooter) that loads when the list is scrolled to its end or the
 * footer is tapped.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Called when the user pulls to refresh or reaches the end of the list. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Drag resistance: the header grows by the finger's movement divided by this. Example: a 90 px
	 * drag adds 50 px of header.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Raw Y of the previous touch event; -1 means no gesture is being tracked, so a move with no
	 * recorded down adds nothing.
	 */
	private float mLastY = -1;
	/**
	 * Listener given to setOnScrollListener; the list's real scroll listener is this class, which
	 * forwards to it.
	 */
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private View mHeaderContent;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Pulled height in pixels at which a release starts a refresh, and the height the header keeps
	 * while refreshing.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from startRefresh until stopRefresh; no pulling is applied meanwhile.
	 */
	private boolean mPullRefreshing;

	private XListViewFooter mFooterView;
	/**
	 * Set once the footer is added, so repeated setAdapter calls do not add it again.
	 */
	private boolean mFooterAdded;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore or showNoMore.
	 */
	private boolean mPullLoading;
	/**
	 * Set by showNoMore and cleared by setPullLoadEnable; while set, startLoadMore does nothing.
	 */
	private boolean mNoMore;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// super is used because this class's own setOnScrollListener only stores the listener for
		// forwarding.
		super.setOnScrollListener(this);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// 60 dp in pixels, e.g. 180 px at density 3.0.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		addHeaderView(header);
		mFooterView = new XListViewFooter(context);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the adapter, so the list wraps it like any footer.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only the content is hidden; pulling itself is stopped by mEnablePullRefresh in
		// onTouchEvent.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Also resets any loading or no-more state, so enabling again starts paging afresh.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mNoMore = false;
		mPullLoading = false;
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	/**
	 * Does nothing unless a refresh is running, so extra calls change nothing; otherwise hides the
	 * spinner and collapses the header to 0.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** No further pages: loading stops until load is enabled again. */
	public void showNoMore() {
		// mPullLoading is cleared here too, so a running load can end with this call instead of
		// stopLoadMore.
		mPullLoading = false;
		mNoMore = true;
		mFooterView.setState(XListViewFooter.STATE_NO_MORE);
	}

	public void setRefreshTime(String time) {
		// The time text is appended to the localized label as given, with no formatting.
		mHeaderTime.setText(getResources().getString(R.string.xlistview_header_last_time) + time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	/**
	 * The content's height lives in its LinearLayout params, so the header layout must keep that
	 * view inside a LinearLayout or this cast throws.
	 */
	private int getHeaderHeight() {
		return ((LinearLayout.LayoutParams) mHeaderContent.getLayoutParams()).height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights from upward drags clamp to 0.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Disabled loading, a load in flight and an exhausted list all stop here; both the footer
		// tap and reaching the end come through this check.
		if (!mEnablePullLoad || mPullLoading || mNoMore) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Screen coordinates are used for the drag deltas.
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling applies only at the top of the list and outside a refresh, and only when the
			// header is already open or the finger moves down; an upward move on an open header
			// shrinks it. Example: header at 100 px, a move of -36 px gives 100 + (-20) = 80.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				// The hint turns to ready once the pull passes mHeaderHeight, the height at which
				// a release refreshes.
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Keeps the list at its top while the header grows.
				setSelection(0);
			}
			break;
		// Every other action, up and cancel included, ends the gesture.
		default:
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				// Released past the threshold, the header snaps to exactly mHeaderHeight and
				// refreshes; otherwise, or if pull refresh was disabled during the gesture, it
				// collapses.
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight) {
					setHeaderHeight(mHeaderHeight);
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The ListView still gets every event, so normal scrolling and clicks go on.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getAdapter returns the list's header/footer wrapper, whose count includes the header and
		// footer. Example: 20 items give a count of 22, so last visible position 21, the footer
		// row, triggers loading.
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
				&& getLastVisiblePosition() >= getAdapter().getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
