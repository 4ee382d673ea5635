/*
 * Confirm-button handler for a coupon dialog: it closes the dialog, then passes the coupon it was
 * built with to MyCouponActivity.addSelectedCoupon.
 */
package com.syvovio.health;

import android.content.DialogInterface;

import com.syvovio.health.db.domain.CouponData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MyCouponConfirmListener implements
		DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	final MyCouponActivity activity;
	/**
	 * Fixed at construction, so the coupon applied is the one the dialog was opened with.
	 */
	final CouponData coupon;

	MyCouponConfirmListener(MyCouponActivity activity, CouponData coupon) {
		this.activity = activity;
		this.coupon = coupon;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A patch that claims this method gets the call, and the return skips both steps below.
		if (PatchProxy.isSupport(new Object[] { dialog, new Integer(which) },
				this, changeQuickRedirect, false, 3618, new Class[] {
						DialogInterface.class, int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dialog, new Integer(which) },
					this, changeQuickRedirect, false, 3618, new Class[] {
							DialogInterface.class, int.class }, Void.TYPE);
			return;
		}
		dialog.dismiss();
		activity.addSelectedCoupon(coupon, true);
	}
}
