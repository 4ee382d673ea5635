/*
 * Broadcast receiver for the message-centre data-change action. It takes the serialized list of
 * consult items from the intent, merges it into MessageListActivity through dispatchMergeConsults,
 * and then redraws the list. When PatchProxy.isSupport accepts a patch registered in
 * changeQuickRedirect, the patch replaces the whole body.
 */
package com.syvovio.health.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Receiver that merges consult items broadcast by the message center into the open list.
 */
public class MessageListReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageListActivity activity;

    MessageListReceiver(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 3253, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 3253, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        String action = intent.getAction();
        // Compared on the received action, so a null action would throw here.
        if (action.equals("action_message_center_data_change")) {
            // A raw List cast; an extra of another Serializable type would throw
            // ClassCastException here.
            List tmpConsults = (List) intent
                    .getSerializableExtra("action_message_center_data_change_tag");
            // Empty or missing payloads are ignored, avoiding a needless redraw.
            if (tmpConsults != null && tmpConsults.size() > 0) {
                // The merge runs before the redraw, so the adapter shows the merged items.
                MessageListActivity.dispatchMergeConsults(activity, tmpConsults);
                // mergeConsults changes adapter data without notifying, so the redraw is triggered
                // here.
                activity.messageAdapter.notifyDataSetChanged();
            }
        }
    }
}
