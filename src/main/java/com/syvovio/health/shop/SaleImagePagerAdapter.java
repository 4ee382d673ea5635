/*
 * Pages a list of ready-made views for the service packet detail screen, so each list entry is
 * itself the page view. instantiateItem adds a view to the container and destroyItem removes it,
 * both picking the view with position modulo the list size. isViewFromObject then matches pages by
 * identity against the object that instantiateItem returned.
 */
package com.syvovio.health.shop;

import android.view.View;
import android.view.ViewGroup;

import com.syvovio.health.view.PagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class SaleImagePagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ArrayList images;

    final SaleServicePacketDetailActivity activity;

    SaleImagePagerAdapter(SaleServicePacketDetailActivity saleServicePacketDetailActivity, ArrayList images) {

        this.activity = saleServicePacketDetailActivity;
        this.images = images;
    }

    @Override
    public final int getCount() {
        // The page count is simply the number of views supplied, unless a patch answers instead.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4389, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4389, new Class[0], Integer.TYPE)).intValue() : this.images.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, 4390, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, 4390, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            super.destroyItem(container, position, object);
            // The modulo maps any position onto the list: with 3 views, position 4 removes view 1.
            // An empty list would make this a division by zero.
            container.removeView((View) this.images.get(position % this.images.size()));
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object result;

        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 4391, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            result = PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 4391, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else {
            // A view can have only one parent, so a view must be removed by destroyItem before the
            // same index is added again.
            container.addView((View) this.images.get(position % this.images.size()));
            result = this.images.get(position);
        }

        return result;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works here because the pages are the list's views themselves rather
        // than wrapper objects.
        return view == object;
    }

}
