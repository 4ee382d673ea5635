/*
 * Click handler for a product image in ProductDetailAdapter. Its only body is the Robust check
 * under index 152, so when no patch answers, the click does nothing.
 */
package com.syvovio.health.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProductImageClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held for a patched onClick to use; the unpatched path never reads it.
     */
    final ProductDetailAdapter adapter;

    /**
     * Only the adapter is kept. onClick has an effect only while a patch is installed on
     * changeQuickRedirect.
     */
    ProductImageClickListener(ProductDetailAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 152, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 152, new Class[]{View.class}, Void.TYPE);
        }
    }
}
