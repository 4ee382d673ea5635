/*
 * Runnable that asks the activity's chat model to activate the current session as a follow-up
 * visit. It passes RequestType.ACTIVE_TW_FOLLOW_UP_VISIT and the activity's sessionId. When a
 * redirect object is assigned to changeQuickRedirect, PatchProxy.isSupport is true and run goes
 * through accessDispatch instead of the body.
 */
package com.syvovio.health.chat;

import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivateFollowUpTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    ActivateFollowUpTask(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 689, new Class[0], Void.TYPE)) {
            String tag = activity.TAG;
            (new StringBuilder("onSuccess active ")).append(activity.sessionId).append(" msgType:").append(activity.consultTypeId);
            // sessionId is read when run executes, not when the task is built, so any later change
            // to the activity's session is what gets activated.
            activity.chatModel.activeSession(RequestType.ACTIVE_TW_FOLLOW_UP_VISIT, activity.sessionId);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 689, new Class[0], Void.TYPE);
        }
    }
}
