/*
 * Runnable that reports the outcome of a message sync. It always dismisses the loading dialog
 * first. It then shows at most one toast, chosen from the success, available, finished and count
 * flags plus the activity's hasMoreHistory.
 */
package com.syvovio.health.chat;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SyncResultTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;
    final boolean available;
    final int count;
    final boolean finished;
    final boolean success;

    SyncResultTask(ChatActivity chatActivity, boolean isSuccess, boolean isAvailable, boolean isFinished, int messageCount) {
        activity = chatActivity;
        success = isSuccess;
        available = isAvailable;
        finished = isFinished;
        count = messageCount;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 687, new Class[0], Void.TYPE)) {
            activity.dismissLoadingDialog();
            // On success, only an unavailable result shows a toast; success with available set
            // shows nothing.
            if (success) {
                if (!available)
                    activity.showToast(R.string.chat_sync_msgs_fail);
            } else if (!available) {
                activity.showToast(R.string.chat_sync_msgs_fail);
            } else if (!finished) {
                // A positive count is formatted into the continue message, so count 12 fills its
                // placeholder with 12. Zero or a negative count uses the plain continue string.
                if (count > 0)
                    activity.showToast(activity.getString(R.string.chat_sync_msgs_continue_with_count, new Object[]{ Integer.valueOf(count) }));
                else
                    activity.showToast(R.string.chat_sync_msgs_continue);
            } else if (!activity.hasMoreHistory) {
                activity.showToast(R.string.chat_sync_msgs_finish);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 687, new Class[0], Void.TYPE);
        }
    }
}
