/*
 * Click handler for a coupon row's delete button: it reads the CouponData stored as the clicked
 * view's tag and asks the owning CouponListManager to delete it.
 */
package com.syvovio.health.shop;

import android.view.View;

import com.syvovio.health.db.domain.CouponData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CouponDeleteClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CouponListManager manager;

    CouponDeleteClickListener(CouponListManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4298, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4298, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // CouponListManager.addCouponData sets this tag on the delete image, so the clicked view
        // must be that button; a tag of another type throws ClassCastException here.
        CouponData coupon = (CouponData) v.getTag();
        manager.deleteCoupon(coupon);
    }
}
