/*
 * Click listener for a service packet's promotion control. Unless PatchProxy redirects the call
 * through changeQuickRedirect, a tap asks SaleServicePacketDetailActivity to show its promotion
 * window, passing the tapped view and the promotion list.
 */
package com.syvovio.health.shop;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Opens the activity's promotion window for the promotion list given at construction.
 */
public final class PacketPromotionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SaleServicePacketDetailActivity activity;
    /**
     * Raw List kept as given and handed unchanged to showPromotionWindow.
     */
    final List list;

    PacketPromotionClickListener(SaleServicePacketDetailActivity saleServicePacketDetailActivity, List list) {

        this.activity = saleServicePacketDetailActivity;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4393, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4393, new Class[]{View.class}, Void.TYPE);
        } else {
            // The list is the one captured when the listener was built, not read again at click
            // time.
            this.activity.showPromotionWindow(view, this.list);
        }
    }

}
