/*
 * Click listener for a product's promotion arrow. Unless PatchProxy redirects the call through
 * changeQuickRedirect, a tap passes the tapped view to
 * ProductDetailActivity.showPromotionPopWindow.
 */
package com.syvovio.health.shop;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Opens the product's promotion pop-up window at the tapped arrow.
 */
public final class ProductPromotionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ProductDetailActivity activity;

    /**
     * Holds the activity for the listener's whole life, so it must not be kept after that activity
     * is gone.
     */
    ProductPromotionClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4354, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4354, new Class[]{View.class}, Void.TYPE);
        } else {
            // The handler tells the clicked control apart by the view passed in.
            this.activity.showPromotionPopWindow(v);
        }
    }
}
