/*
 * T is the subclass itself, so the chained setters return the concrete banner type.
 * setBannerSource installs the list, a fresh adapter and the subclass's indicators. Page changes,
 * whether from a swipe or from the auto-scroll task, go through showPage to the title and
 * indicator hooks. Auto-scroll runs on the main-thread handler: startScroll arms it, pauseScroll
 * removes the pending task, goOnScroll reposts it, and detaching from the window pauses it.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of E in a ViewPager that turn by themselves every few seconds once started, with a bar at
 * the bottom holding the page title and the subclass's indicators. A tap on a page reports its
 * position.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * Delay in milliseconds between automatic page turns, and before the first one.
	 */
	private static final long PERIOD = 5000;

	/**
	 * Kept as given by setBannerSource, not copied; subclasses read it in onCreateItemView.
	 */
	protected List<E> mBannerSourceList = new ArrayList<E>();
	private final ViewPager mViewPager;
	private final LinearLayout mBottomBar;
	private final TextView mTitle;
	private final LinearLayout mIndicatorContainer;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mAutoScroll;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * Steps one page with wrap-around: with 3 pages at index 2, (2 + 1) % 3 gives 0. It reposts
	 * itself even with 0 or 1 page, so the loop only stops through pauseScroll.
	 */
	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			if (mBannerSourceList.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mBannerSourceList.size());
			}
			mHandler.postDelayed(this, PERIOD);
		}
	};

	public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mViewPager = new ViewPager(context);
		mViewPager.setId(View.generateViewId());
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});

		// 6 dp converted to pixels and truncated: density 2.0 gives 12 px of padding on every
		// side.
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		mBottomBar = new LinearLayout(context);
		mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
		mBottomBar.setPadding(padding, padding, padding, padding);
		mBottomBar.setBackgroundColor(Color.parseColor("#66000000"));
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setSingleLine(true);
		// Width 0 with weight 1 makes the title fill whatever space the indicators leave.
		mBottomBar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mIndicatorContainer = new LinearLayout(context);
		mBottomBar.addView(mIndicatorContainer);
		LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Added after the pager, so the bar is drawn on top of the pages at the bottom edge.
		barParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(mBottomBar, barParams);
	}

	/** The view of the page at position. */
	public abstract View onCreateItemView(int position);

	/** The indicators shown in the bottom bar, or null for none. */
	public View onCreateIndicators() {
		// Default: no indicators.
		return null;
	}

	public void setCurrentIndicator(int position) {
	}

	public void onTitleSlect(TextView tv, int position) {
	}

	@SuppressWarnings("unchecked")
	public T setBannerSource(List<E> list) {
		// A null list becomes an empty one; a new adapter on each call makes the pager rebuild all
		// pages.
		mBannerSourceList = list == null ? new ArrayList<E>() : list;
		mViewPager.setAdapter(new BannerAdapter());
		mIndicatorContainer.removeAllViews();
		View indicators = onCreateIndicators();
		if (indicators != null) {
			mIndicatorContainer.addView(indicators);
		}
		// The title and indicator for page 0 are set directly here; an empty list skips this, so
		// the hooks never get a position with no item.
		if (!mBannerSourceList.isEmpty()) {
			showPage(0);
		}
		// The cast holds only when T is the subclass's own type, as in CommonBanner.
		return (T) this;
	}

	public E getBannerSource(int position) {
		// Out-of-range positions return null instead of throwing.
		return position >= 0 && position < mBannerSourceList.size() ? mBannerSourceList.get(position) : null;
	}

	public boolean isEmpty() {
		return mBannerSourceList.isEmpty();
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void startScroll() {
		mAutoScroll = true;
		// goOnScroll first removes any pending task, so repeated startScroll calls still keep a
		// single loop.
		goOnScroll();
	}

	public void pauseScroll() {
		// mAutoScroll stays true, so goOnScroll can resume.
		mHandler.removeCallbacks(mScrollTask);
	}

	/** Turns pages again after pauseScroll, if startScroll was called. */
	public void goOnScroll() {
		pauseScroll();
		if (mAutoScroll) {
			mHandler.postDelayed(mScrollTask, PERIOD);
		}
	}

	@SuppressWarnings("unchecked")
	public T setTitleShow(boolean show) {
		mTitle.setVisibility(show ? VISIBLE : GONE);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setBarColor(int color) {
		mBottomBar.setBackgroundColor(color);
		return (T) this;
	}

	public void setOnItemClickL(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the repeating task once the view leaves the window; nothing restarts it until
		// goOnScroll or startScroll is called.
		pauseScroll();
	}

	private void showPage(int position) {
		onTitleSlect(mTitle, position);
		setCurrentIndicator(position);
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mBannerSourceList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = onCreateItemView(position);
			// position is captured per page, so the listener receives that page's own index.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
