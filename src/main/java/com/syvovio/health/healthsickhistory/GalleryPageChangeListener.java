/*
 * Keeps the current position and title of GalleryActivity in step with the ViewPager. Only page
 * selection is handled; scroll progress and scroll state changes are ignored.
 */
package com.syvovio.health.healthsickhistory;

import android.support.v4.view.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Page change listener that tracks the selected page in GalleryActivity and refreshes its
 * "n/total" title.
 */
public class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    /**
     * Left empty because the interface requires these methods, and the title depends only on the
     * selected page.
     */
    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * arg0 is the zero-based index of the new page; setCurrentItem calls made from code also
     * arrive here when the page changes.
     */
    public void onPageSelected(int arg0) {
        if (PatchProxy.isSupport(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 2616, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(arg0)}, this, changeQuickRedirect, false, 2616, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // This is the only place currentPosition follows swipes; the delete action reads it.
        this.activity.currentPosition = arg0;
        this.activity.updateTitle();
    }
}
