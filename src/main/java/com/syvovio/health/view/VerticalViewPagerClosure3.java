/*
 * Runnable bound to one VerticalViewPager when it is built. Each run sets that pager's scroll
 * state to 0 and then calls populate(), in that order.
 */
package com.syvovio.health.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Returns the pager to the idle scroll state and repopulates its pages.
 */
public class VerticalViewPagerClosure3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VerticalViewPager pager;

    VerticalViewPagerClosure3(VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        // A redirect that accepts this call replaces both steps below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5448, new Class[0], Void.TYPE);
            return;
        }
        this.pager.setScrollState(0);
        this.pager.populate();
    }
}
