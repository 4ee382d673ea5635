package com.syvovio.health.chat;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Dialog button listener that calls the activity's submitComment when clicked and does nothing
 * else.
 */
public final class SubmitCommentListener implements DialogInterface.OnClickListener {
    /**
     * When a replacement for onClick is installed here, PatchProxy runs it and submitComment is
     * not called.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    SubmitCommentListener(ChatActivity activity){
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 700, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 700, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The dialog is not dismissed here and which is ignored, so the activity's submitComment
        // decides what happens next.
        activity.submitComment();
    }
}
