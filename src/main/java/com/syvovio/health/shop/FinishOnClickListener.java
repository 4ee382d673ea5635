/*
 * A dialog button listener that closes the product detail activity it was built with. Whatever
 * button is pressed has the same effect, because the which argument is never read.
 */
package com.syvovio.health.shop;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ProductDetailActivity activity;

    FinishOnClickListener(ProductDetailActivity productDetailActivity) {
        this.activity = productDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4356, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4356, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Finishing the activity also ends the screen that owns the dialog, so the user is
            // returned to the previous activity.
            this.activity.finish();
        }
    }


}
