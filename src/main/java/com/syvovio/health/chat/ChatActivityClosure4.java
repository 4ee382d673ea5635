/*
 * Pull-to-refresh listener for a ChatActivity. On each refresh it reads the activity's list
 * position, sync manager and history flag to choose one of three paths: sync older messages,
 * report that history is finished, or call the activity's access$5700 with false.
 */
package com.syvovio.health.chat;

import android.support.v4.widget.SwipeRefreshLayout;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 下拉刷新
 */
public class ChatActivityClosure4 implements SwipeRefreshLayout.OnRefreshListener {
     public static ChangeQuickRedirect changeQuickRedirect;
   final ChatActivity activity;

     ChatActivityClosure4(ChatActivity activity) {
        this.activity = activity;

    }

    @Override
    /**
     * 每次下拉刷新界面时，消息同步一次，如果还需要从服务器下载消息在位于列表顶端时，同步历史消息
     */
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 697, new Class[0], Void.TYPE);
            return;
        }

            //强制同步消息
        if (activity.messageListView.getFirstVisiblePosition() == 0 && activity.syncManager != null && activity.hasMoreHistory) {
            // Runs only when the list shows its first item, a sync manager exists and more history
            // remains; the spinner is left running here.
            activity.syncManager.startToSync(activity.chatTarget.getId(), activity.syncCursor);

        }else if ( !activity.hasMoreHistory) {
            // With no history left no sync starts, so the spinner is stopped here.
            activity.showToast(R.string.chat_sync_msgs_finish);
            activity.swipeRefreshLayout.setRefreshing(false);
        }else {
            // Reached when history remains but the list is not at the top or there is no sync
            // manager.
            ChatActivity.access$5700(activity, false);
        }
    }
}
