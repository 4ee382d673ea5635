/*
 * Handler that reacts to a message with code 4369 by calling setLoadingDialogShown(true) on its
 * BaseFragment. Any other message code is ignored. The message can be sent with a delay, and the
 * call then runs later on the handler's looper thread.
 */
package com.syvovio.health;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * base fragment loading handler.
 */
public final class BaseFragmentLoadingHandler extends Handler {
    @Override
    public final void handleMessage(Message inputMessage) {
        if (PatchProxy.isSupport(new Object[]{inputMessage}, this, changeQuickRedirect, false, 487, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputMessage}, this, changeQuickRedirect, false, 487, new Class[]{Message.class}, Void.TYPE);
        } else {
            // Only code 4369 has a case; any other value of what falls out of the switch with no
            // effect.
            switch (inputMessage.what) {
                // dismiss the loading dialog
                case 4369:
                    fragment.setLoadingDialogShown(true);
                    break;
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param baseFragment base fragment
     */
    BaseFragmentLoadingHandler(final BaseFragment baseFragment) {
        // The no-argument Handler constructor binds to the constructing thread's looper, so this
        // must be created on a thread that has one. handleMessage then runs on that thread.
        super();
        fragment = baseFragment;
    }

    /**
     * fragment
     */
    final BaseFragment fragment;
}
