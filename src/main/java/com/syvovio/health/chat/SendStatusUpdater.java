/*
 * Sets one row's send indicators from the current status of its message, then refreshes the whole
 * MessageSender list. SUCCESS hides both the progress bar and the status icon. FAIL hides the bar,
 * shows the icon unless the message is already delivered or acked, and shows a long toast.
 * INPROGRESS and any other status change no views but still trigger the refresh.
 */
package com.syvovio.health.chat;

import android.view.View;
import android.widget.Toast;

import com.syvovio.health.R;
import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SendStatusUpdater implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;
    final EMMessage message;
    final MessageSender.SendViewHolder holder;

    SendStatusUpdater(MessageSender adapter,
            EMMessage message, MessageSender.SendViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    public final void run() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 839, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 839, new Class[0], Void.TYPE);
            return;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("message status : ").append(this.message.status)
                    .append(" msgId:")
                    .append(this.message.getMsgId());
            if (this.message.status == EMMessage.Status.SUCCESS) {
                this.holder.progressBar.setVisibility(View.GONE);
                this.holder.statusIcon.setVisibility(View.GONE);
            } else if (this.message.status == EMMessage.Status.FAIL) {
                // Message failed
                this.holder.progressBar.setVisibility(View.GONE);
                // If either flag is set, the failure icon stays hidden even though the status is
                // FAIL.
                if ((this.message.isDelivered) || (this.message.isAcked))
                    this.holder.statusIcon.setVisibility(View.GONE);
                else
                    this.holder.statusIcon.setVisibility(View.VISIBLE);

                // Error code -2001 picks the not-allowed toast text; any other code gets the
                // general send-failure tip.
                if (this.message.getError() == -2001) {
                    Toast.makeText(
                            this.adapter.activity,
                            this.adapter.activity
                                    .getString(R.string.str_send_fail_for_not_allown),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            this.adapter.activity,
                            this.adapter.activity
                                    .getString(R.string.str_send_fail_tip),
                            Toast.LENGTH_LONG).show();
                }
            }
            // Runs for every status, so the list redraws after each update.
            this.adapter.notifyDataSetChanged();
        }
    }
}
