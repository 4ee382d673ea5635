package com.syvovio.health.shop;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Routes every click it is set on to the activity's shared click handler.
 */
public final class ProductDetailClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ProductDetailActivity activity;

    ProductDetailClickListener(ProductDetailActivity activity) {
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
