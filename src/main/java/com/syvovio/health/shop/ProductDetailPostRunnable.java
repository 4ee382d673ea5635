/*
 * Posts follow-up work to the ProductDetailActivity's handler instead of doing it in place. Its
 * run hands activity.handler a ProductDetailRefreshRunnable, which holds this object and reaches
 * the activity through it.
 */
package com.syvovio.health.shop;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProductDetailPostRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ProductDetailActivity activity;

    ProductDetailPostRunnable(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A registered patch takes over run, and then nothing is posted.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4353, new Class[0], Void.TYPE);
        } else {
            // A second runnable carries the work so initPopupWindow runs on the handler's
            // thread.
            this.activity.handler.post(new ProductDetailRefreshRunnable(this));
        }
    }
}
