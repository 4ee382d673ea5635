/*
 * Closes ExchangeActivity on any button press in its dialog, after first letting PatchProxy
 * redirect the call through changeQuickRedirect.
 */
package com.syvovio.health.room;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 【兑换奖品】-对话框事件监听
 */
public final class ExchangeDialogListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The screen that is finished when the dialog reports a press.
     */
    final ExchangeActivity activity;

    ExchangeDialogListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4023,
                new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4023,
                    new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // which is not examined, so every button leads to the same exit.
        activity.finish();
    }
}
