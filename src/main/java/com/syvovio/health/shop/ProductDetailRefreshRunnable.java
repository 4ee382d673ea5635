/*
 * Second stage of the product detail post chain: ProductDetailPostRunnable queues it on the
 * activity's handler, and it then calls the activity's initPopupWindow.
 */
package com.syvovio.health.shop;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProductDetailRefreshRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ProductDetailPostRunnable postRunnable;

    ProductDetailRefreshRunnable(ProductDetailPostRunnable postRunnable) {
        this.postRunnable = postRunnable;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4352, new Class[0], Void.TYPE);
        } else {
            // The activity is reached through the posting runnable's field, so this class keeps no
            // activity reference of its own.
            this.postRunnable.activity.initPopupWindow();
        }
    }
}
