/*
 * Reacts to the agreement scroll view's bottom-scroll callback by relabelling the held buy button
 * and enabling it.
 */
package com.syvovio.health.shop;

import android.widget.Button;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AgreementScrollButtonListener implements AgreementScrollView.ScrollBottomListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PacketBuyAgreementActivity activity;
    final Button buyButton;

    AgreementScrollButtonListener(PacketBuyAgreementActivity activity, Button buyButton) {
        this.activity = activity;
        this.buyButton = buyButton;
    }

    @Override
    public final void onScrollBottomListener(boolean bottom) {
        // When changeQuickRedirect holds a patch for this method, PatchProxy runs the patch
        // instead and the body below is skipped; the boolean travels boxed as a Byte, 1 for true
        // and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(bottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4343, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4343, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Each callback sets the buy label and enables the button; the flag is not read.
        this.buyButton.setText(R.string.buy);
        this.buyButton.setEnabled(true);
    }
}
