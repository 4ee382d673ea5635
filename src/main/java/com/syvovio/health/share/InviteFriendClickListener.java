/*
 * Opens InviteFriendActivity from the invite-friend button on ApplyInviteCodeActivity, so a user
 * can go from entering a code to sharing their own.
 */
package com.syvovio.health.share;

import android.content.Intent;
import android.view.View;

public final class InviteFriendClickListener implements View.OnClickListener {
    final ApplyInviteCodeActivity activity;
    
    InviteFriendClickListener(ApplyInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        activity.startActivity(intent);
    }
}
