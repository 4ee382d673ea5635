/*
 * Sends the typed invite code for the cached user id when the apply button is clicked.
 */
package com.syvovio.health.share;

import android.view.View;

import com.syvovio.health.cache.Cache;

public final class ApplyInviteCodeClickListener implements View.OnClickListener {
    final ApplyInviteCodeActivity activity;
    
    ApplyInviteCodeClickListener(ApplyInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The text is sent as typed, with no trimming.
        String inviteCode = activity.inviteCodeEdit.getText().toString();
        // The dialog shown here is dismissed in the activity's onSuccess or onFailure.
        activity.showLoadingDialog();
        activity.applyModel.apply(Cache.getInstance().getUserId(), inviteCode);
    }
}
