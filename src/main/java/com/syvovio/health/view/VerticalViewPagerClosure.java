/*
 * Sorting with this comparator puts ItemInfo records in ascending position order. For positions 2
 * and 5, compare returns -3, so position 2 comes first.
 */
package com.syvovio.health.view;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Comparator;

/**
 * Orders pager items by their adapter position.
 */
public final class VerticalViewPagerClosure implements Comparator<VerticalViewPager.ItemInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    VerticalViewPagerClosure() {
    }

    @Override
    public int compare(VerticalViewPager.ItemInfo lhs, VerticalViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
