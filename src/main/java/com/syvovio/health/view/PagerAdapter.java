/*
 * Subclasses still supply getCount, isViewFromObject and instantiateItem as the support adapter
 * demands; taking a page out of the container is left wholly to them.
 */
package com.syvovio.health.view;

import android.view.ViewGroup;

/**
 * PagerAdapter whose destroyItem does nothing (the support one throws), so subclasses may call
 * super.destroyItem and then remove the page themselves.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
