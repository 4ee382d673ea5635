/*
 * Runnable that asks the activity's chat model to activate the current session as an intervention
 * visit, using RequestType.ACTIVE_TW_INTERVENE_VISIT and the activity's sessionId read at run
 * time.
 */
package com.syvovio.health.chat;

import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivateInterveneTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    ActivateInterveneTask(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 690, new Class[0], Void.TYPE)) {
            String tag = activity.TAG;
            (new StringBuilder("onSuccess active ")).append(activity.sessionId).append(" msgType:").append(activity.consultTypeId);
            // Unlike ActivateFollowUpTask, this calls activeTwgySession rather than activeSession,
            // so the two tasks take different paths in the chat model.
            activity.chatModel.activeTwgySession(RequestType.ACTIVE_TW_INTERVENE_VISIT, activity.sessionId);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 690, new Class[0], Void.TYPE);
        }
    }
}
