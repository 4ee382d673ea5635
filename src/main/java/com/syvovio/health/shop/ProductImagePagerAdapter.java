/*
 * Pager adapter that shows the product detail activity's pageViews list as pages. The activity
 * owns the views, and this adapter only attaches and detaches them by position. The page key
 * returned from instantiateItem is the view itself, which is what isViewFromObject compares
 * against.
 */
package com.syvovio.health.shop;

import android.view.View;
import android.view.ViewGroup;

import com.syvovio.health.view.PagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProductImagePagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ProductDetailActivity activity;

    ProductImagePagerAdapter(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4349, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4349, new Class[0], Integer.TYPE)).intValue();
        }
        // Page count is read from the activity's list on every call, so an empty list gives no
        // pages.
        return activity.pageViews.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison matches because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 4350, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 4350, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        super.destroyItem(container, position, object);
        // The view is looked up again by position rather than taken from object, so position must
        // still index the same view in pageViews.
        container.removeView(this.activity.pageViews.get(position));
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 4351, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 4351, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // Attaches the view at this position and returns that same view as the key; e.g. position
        // 2 attaches and returns pageViews.get(2).
        container.addView(this.activity.pageViews.get(position));
        return this.activity.pageViews.get(position);
    }
}
