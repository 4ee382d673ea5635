/*
 * Builds one dot view per page when bound to a ViewPager and listens to that pager, repainting
 * every dot's background on each page selection. For an AdvertAdapter the dot count comes from
 * getResCount, and positions past that count wrap back by modulo.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvovio.health.R;
import com.syvovio.health.adapter.AdvertAdapter;

/**
 * A row of dots, one per page of a ViewPager (per picture where it pages round); the current page's dot is highlighted.
 */
public class FlycoPageIndicaor extends LinearLayout implements Indicator {
	private ViewPager mViewPager;

	public FlycoPageIndicaor(Context context) {
		this(context, null);
	}

	public FlycoPageIndicaor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setIndicatorGravity(int gravity) {
		setGravity(gravity);
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		// Binds at the pager's current page; a null pager throws.
		setViewPager(viewPager, viewPager.getCurrentItem());
	}

	@Override
	public void setViewPager(ViewPager viewPager, int initItem) {
		mViewPager = viewPager;
		// Removing the listener first means rebinding the same pager never registers it twice.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		removeAllViews();
		int count = viewPager.getAdapter() instanceof AdvertAdapter ? ((AdvertAdapter) viewPager.getAdapter()).getResCount()
				: viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		// Dots are 7 dp with half that as margin on each side, so at density 3.0 they are 21 px
		// wide with 10 px margins, which puts them 20 px apart.
		int size = (int) (7 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(new View(getContext()), params);
		}
		setCurrentItem(initItem);
	}

	@Override
	public void setCurrentItem(int item) {
		// The pager only moves when needed. onPageSelected is still called directly because an
		// unchanged pager reports nothing; a second repaint from the pager's callback sets the
		// same backgrounds.
		if (mViewPager != null && mViewPager.getCurrentItem() != item) {
			mViewPager.setCurrentItem(item);
		}
		onPageSelected(item);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// Modulo maps a wrapped page to its dot: with 5 dots, page 12 highlights dot 2. With
			// no dots the loop body never runs, so no division by zero occurs.
			getChildAt(i).setBackgroundResource(i == position % getChildCount() ? R.drawable.indicator_dot_selected : R.drawable.indicator_dot_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
