package com.syvovio.health.chat;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.familydoctor.GroupMembersActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that opens GroupMembersActivity for the chat's team. It passes the activity's
 * teamId and the doctor's account from consultItem as intent extras.
 */
public final class OpenGroupMembersListener implements View.OnClickListener {
    /**
     * When a replacement for onClick is installed here, PatchProxy runs it and no screen is
     * opened.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    OpenGroupMembersListener(ChatActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 695, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 695, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(this.activity, GroupMembersActivity.class);
        // The extra keys must match the names GroupMembersActivity reads, or it gets no value for
        // them.
        intent.putExtra("EXTRA_TEAM_ID", this.activity.teamId);
        // Assumes consultItem and its doctor are already loaded; a null either way throws here when
        // clicked.
        intent.putExtra("EXTRA_GROUP_CHAT_ID", this.activity.consultItem.getDoctor().getTwAccount());
        this.activity.startActivity(intent);
    }
}
