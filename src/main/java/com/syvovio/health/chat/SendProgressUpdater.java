/*
 * One timer step for a message being sent, read through the owner fields of SendStatusPollTask.
 * Each run shows the progress bar, writes the percent for image messages, and checks the message
 * status. SUCCESS hides the indicators. FAIL hides them too, then shows the status icon and a long
 * toast. Both final statuses cancel the owner's timer, so polling stops at the first one. Any
 * other status leaves the bar visible until the next run.
 */
package com.syvovio.health.chat;

import android.view.View;
import android.widget.Toast;

import com.syvovio.health.R;
import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SendProgressUpdater implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SendStatusPollTask owner;

    SendProgressUpdater(SendStatusPollTask owner) {
        this.owner = owner;
    }

    public final void run() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 846, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 846, new Class[0], Void.TYPE);
            return;
        }

        // Show the progress bar while sending
        this.owner.holder.progressBar.setVisibility(View.VISIBLE);

        // Only image messages show text. The percent comes from message.progress; for example, 30
        // reads "30%".
        if (this.owner.message.getType() == EMMessage.Type.IMAGE) {
            // For image messages, show image send progress
            this.owner.holder.text.setVisibility(View.VISIBLE);
            this.owner.holder.text.setText(this.owner.message.progress + "%");
            StringBuilder sb = new StringBuilder();
            sb
                    .append("handleImageMessage message.progress=")
                    .append(this.owner.message.progress)
                    .append(" msgId:")
                    .append(this.owner.message.getMsgId())
                    .append(" status:")
                    .append(this.owner.message.status)
                    .append("  hashCode:")
                    .append(this.owner.message.hashCode());
        }

        // The bar is made visible and then hidden in the same run, so it ends hidden once the
        // status is final.
        if (this.owner.message.status == EMMessage.Status.SUCCESS) {
            // Hide progress bar and text
            this.owner.holder.progressBar.setVisibility(View.GONE);
            if (this.owner.message.getType() == EMMessage.Type.IMAGE) {
                this.owner.holder.text.setVisibility(View.GONE);
            }

            // Stop timer
            this.owner.timer.cancel();
        } else if (this.owner.message.status == EMMessage.Status.FAIL) {
            // FAIL first clears the same indicators as SUCCESS, then adds the failure signals.
            this.owner.holder.progressBar.setVisibility(View.GONE);
            if (this.owner.message.getType() == EMMessage.Type.IMAGE) {
                this.owner.holder.text.setVisibility(View.GONE);
            }
            // The status icon is turned on only on failure; this class never hides it again.
            this.owner.holder.statusIcon.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb
                    .append("message send fail message:")
                    .append(this.owner.message)
                    .append("/msgId:")
                    .append(this.owner.message.getMsgId());
            Toast.makeText(
                    this.owner.adapter.activity,
                    this.owner.adapter.activity
                            .getString(R.string.send_fail), Toast.LENGTH_LONG).show();
            // Stop timer
            this.owner.timer.cancel();
        }
    }
}
