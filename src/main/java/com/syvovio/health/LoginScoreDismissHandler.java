/*
 * Handler that dismisses its LoginScoreFragmentDialog on every message it receives, whatever the
 * message code. Sending it a delayed message closes the dialog after that delay.
 */
package com.syvovio.health;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * dismiss login score dialog fragment.
 */
public final class LoginScoreDismissHandler extends Handler {
    @Override
    public final void handleMessage(Message inputMessage) {
        if (PatchProxy.isSupport(new Object[]{inputMessage}, this, changeQuickRedirect, false, 2898, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputMessage}, this, changeQuickRedirect, false, 2898, new Class[]{Message.class}, Void.TYPE);
        } else {
            // dismissAllowingStateLoss does not throw if the host has already saved its state,
            // which a delayed message can easily hit. Plain dismiss would throw
            // IllegalStateException in that case.
            dialog.dismissAllowingStateLoss();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param loginscoredialog login score dialog fragment
     */
    LoginScoreDismissHandler(final LoginScoreFragmentDialog loginscoredialog) {
        super();
        dialog = loginscoredialog;
    }

    /**
     * login score dialog fragment
     */
    final LoginScoreFragmentDialog dialog;
}
