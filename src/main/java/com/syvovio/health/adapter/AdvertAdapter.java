/*
 * Pager adapters that extend this report their real picture count, which page positions can
 * exceed.
 */
package com.syvovio.health.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter over a list of pictures that may page round; getResCount is the number of
 * pictures.
 */
public abstract class AdvertAdapter extends PagerAdapter {

    public abstract int getResCount();
}
