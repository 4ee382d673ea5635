/*
 * Runnable that ends a wait for sync. It may show a timeout toast and always stops the swipe
 * layout's refresh indicator.
 */
package com.syvovio.health.chat;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SyncTimeoutTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    SyncTimeoutTask(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 686, new Class[0], Void.TYPE)) {
            // No toast is shown when consultTypeId is 30. Otherwise the toast appears only if the
            // service is unbound or hasMoreHistory is still true. For example, a bound service
            // with hasMoreHistory false shows nothing.
            if (activity.consultTypeId != 30 && (activity.chatService == null || activity.hasMoreHistory)) {
                (new StringBuilder("mChatService:")).append(activity.chatService);
                (new StringBuilder("haveMoreData:")).append(activity.hasMoreHistory);
                activity.showToast(R.string.chat_sync_msgs_timeout);
            }
            // This sits outside the if, so the refresh indicator stops even when no toast is
            // shown.
            activity.swipeLayout.setRefreshing(false);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 686, new Class[0], Void.TYPE);
        }
    }
}
