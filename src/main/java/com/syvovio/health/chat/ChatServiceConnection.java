/*
 * Binds ChatActivity to its chat service. On connect it stores the service on the activity and
 * registers the activity as the sync callback. It then gives the service the session id and
 * receipt, and starts syncing from the consult item's id and the activity's syncPage. On
 * disconnect it clears activity.chatService, which SyncTimeoutTask checks for null.
 */
package com.syvovio.health.chat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChatServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    ChatServiceConnection(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        if (!PatchProxy.isSupport(new Object[]{name, binder}, this, changeQuickRedirect, false, 691, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE)) {
            String tag = activity.TAG;
            // The binder is cast to ChatService.ChatBinder, so this connection only works for
            // binding that service; any other binder type throws ClassCastException here.
            activity.chatService = ((com.syvovio.health.chat.ChatService.ChatBinder) binder).getService();
            activity.chatService.setSyncChatMsgsCallback(activity);
            // The callback and the session data are handed over before startToSync is called, so
            // they are set when syncing begins.
            activity.chatService.initSyncData(activity.sessionId, activity.receipt);
            activity.chatService.startToSync(activity.consultItem.getId(), activity.syncPage);
        } else {
            PatchProxy.accessDispatch(new Object[]{name, binder}, this, changeQuickRedirect, false, 691, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE);
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        if (!PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 692, new Class[]{ComponentName.class}, Void.TYPE)) {
            activity.chatService = null;
            String tag = activity.TAG;
        } else {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 692, new Class[]{ComponentName.class}, Void.TYPE);
        }
    }
}
