/*
 * Switches a ViewPager to a fixed page when a tab view is clicked; each tab gets its own instance
 * built with its page index.
 */
package com.syvovio.health.healthtest;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public  final class PageTabClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    //页码
    private int index;
    /**
     * The pager to switch, held for as long as this listener stays attached.
     */
    private ViewPager pager;

    public PageTabClickListener(int index, ViewPager pager) {
        this.index = index;
        this.pager = pager;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2810, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2810, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // ViewPager clamps an out-of-range index to its first or last page.
        pager.setCurrentItem(index);
    }
}
