/*
 * Closes the call screen when the user dismisses the missing-microphone notice.
 */
package com.syvovio.health.video;

import android.content.DialogInterface;

/**
 * "I know" on the missing-microphone notice: the call cannot go on, so the call screen closes.
 */
public final class MicPermissionListener implements DialogInterface.OnClickListener {
    final VideoActivity activity;

    MicPermissionListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both dialog and which are ignored, so any button wired to this listener ends the
        // activity.
        activity.finish();
    }
}
