/*
 * Runnable that ImageSendCallback.onError posts to put the sending row into its failed state. It
 * hides the progress bar and percentage text, shows the status icon and adds a long toast.
 */
package com.syvovio.health.chat;

import android.view.View;
import android.widget.Toast;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SendFailTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageSendCallback parent;

    SendFailTask(ImageSendCallback callback) {
        parent = callback;
    }

    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 859, new Class[0], Void.TYPE)) {
            parent.viewHolder.progressBar.setVisibility(View.GONE);
            parent.viewHolder.text.setVisibility(View.GONE);
            parent.viewHolder.statusIcon.setVisibility(View.VISIBLE);
            // The toast's context is the sender's activity, reached through the callback's sender
            // field.
            Toast.makeText(parent.sender.activity, parent.sender.activity.getString(R.string.str_send_fail_tip), Toast.LENGTH_LONG).show();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 859, new Class[0], Void.TYPE);
        }
    }
}
