/*
 * Runs on the looper of the thread that built it and turns message code 111 into a call to
 * resetAndRecalculateAmount on the confirm-packet activity; any other code only reaches the base
 * Handler.
 */
package com.syvovio.health.shop;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmPacketHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ConfirmServicePacketInfoActivity activity;

    ConfirmPacketHandler(ConfirmServicePacketInfoActivity confirmServicePacketInfoActivity) {
        this.activity = confirmServicePacketInfoActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4221, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4221, new Class[]{Message.class}, Void.TYPE);
        } else {
            super.handleMessage(msg);
            // Codes other than 111 fall through with no action, so senders must use exactly this
            // code to trigger a recalculation.
            switch (msg.what) {
                case 111:
                    this.activity.resetAndRecalculateAmount();
                    break;
            }
        }
    }

}
