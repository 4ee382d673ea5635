/*
 * Runnable that shows a toast on the chat activity for a failed send, choosing the message by
 * error code.
 */
package com.syvovio.health.chat;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SendErrorTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;
    final int errorCode;

    SendErrorTask(ChatActivity chatActivity, int code) {
        activity = chatActivity;
        errorCode = code;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 688, new Class[0], Void.TYPE)) {
            // Code -1022 picks str_send_fail_for_not_login and -2000 picks
            // str_send_fail_for_not_in_group. Any other code, including 0, falls back to
            // send_fail, which is passed as a resolved string rather than a resource id.
            if (errorCode == -1022)
                activity.showToast(R.string.str_send_fail_for_not_login);
            else if (errorCode == -2000)
                activity.showToast(R.string.str_send_fail_for_not_in_group);
            else
                activity.showToast(activity.getString(R.string.send_fail));
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 688, new Class[0], Void.TYPE);
        }
    }
}
