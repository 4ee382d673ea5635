/*
 * Handler that calls dismissLoadingDialog(true) on its BaseActivity when it receives message code
 * 4369. Every other code is ignored. A delayed send of that code schedules the call on the looper
 * thread.
 */
package com.syvovio.health;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * base loading handler.
 */
public final class BaseLoadingHandler extends Handler {
    @Override
    public final void handleMessage(Message inputMessage) {
        if (PatchProxy.isSupport(new Object[]{inputMessage}, this, changeQuickRedirect, false, 440, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputMessage}, this, changeQuickRedirect, false, 440, new Class[]{Message.class}, Void.TYPE);
        } else {
            // Messages with any code other than 4369 pass through the switch without doing
            // anything.
            switch (inputMessage.what) {
                // dismiss the loading dialog
                case 4369:
                    activity.dismissLoadingDialog(true);
                    break;
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param baseActivity base activity
     */
    BaseLoadingHandler(final BaseActivity baseActivity) {
        // Handler() binds to the looper of the thread running this constructor, so construction
        // must happen on a looper thread such as the main thread.
        super();
        activity = baseActivity;
    }

    /**
     * activity
     */
    final BaseActivity activity;
}
