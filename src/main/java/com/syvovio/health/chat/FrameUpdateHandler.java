/*
 * Handler that shows one of the activity's recordFrames drawables on micImage, choosing the frame
 * index from message.what.
 */
package com.syvovio.health.chat;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FrameUpdateHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    FrameUpdateHandler(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public final void handleMessage(Message message) {
        if (!PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 683, new Class[]{Message.class}, Void.TYPE)) {
            int i = 0;
            // message.what is clamped into 0..length-1. Zero or negative values give frame 0, and
            // values at or past the last index give the last frame. With 5 frames, what=7 shows
            // index 4 and what=-3 shows index 0. recordFrames must be non-empty.
            if (message.what > 0)
                i = message.what >= -1 + activity.recordFrames.length ? -1 + activity.recordFrames.length : message.what;
            activity.micImage.setImageDrawable(activity.recordFrames[i]);
        } else {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 683, new Class[]{Message.class}, Void.TYPE);
        }
    }
}
