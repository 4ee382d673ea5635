/*
 * Starts the private video consult screen with the packet summary once the user confirms the
 * dialog shown by VideoConsultClickListener.
 */
package com.syvovio.health.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvovio.health.consult.PrivateVideoConsultActivity;

public final class VideoConsultConfirmListener implements android.content.DialogInterface.OnClickListener {

    final VideoConsultClickListener parent;

    VideoConsultConfirmListener(VideoConsultClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The context and summary are read through the parent click listener, so they are the ones
        // captured when that page was built. The dialog and button index are not used.
        Intent intent = new Intent(parent.adapter.context, PrivateVideoConsultActivity.class);
        intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", parent.summary);
        parent.adapter.context.startActivity(intent);
    }

}
