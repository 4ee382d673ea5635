/*
 * Click handler for a message row's resend control, which builds a HealthAlertDialog with the
 * resend title and shows it. Confirming runs ResendConfirmListener, which resends the row at the
 * stored position. Cancelling runs CancelDialogListener, which only dismisses the dialog. The
 * dialog is kept in the MessageSender's alertDialog field, which all rows share.
 */
package com.syvovio.health.chat;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResendClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;
    final int position;

    ResendClickListener(MessageSender sender, int position) {
        this.adapter = sender;
        this.position = position;
    }

    public final void onClick(View v) {
        if ((PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 845, new Class[]{View.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 845, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Build the resend confirmation dialog for the row that was clicked
        this.adapter.alertDialog = null;
        if (this.adapter.alertDialog == null) {
            HealthAlertDialog.Builder builder = new HealthAlertDialog.Builder(this.adapter.activity).setTitle(R.string.resend).setMessage(this.adapter.activity.getString(R.string.confirm_resend));
            ResendConfirmListener confirmListener = new ResendConfirmListener(this);
            HealthAlertDialog.Builder confirmBuilder = builder.setPositiveButton(R.string.str_sure, confirmListener);
            CancelDialogListener cancelListener = new CancelDialogListener(this);
            this.adapter.alertDialog = confirmBuilder.setNegativeButton(R.string.str_cancel, cancelListener).create();
        }
        // Runs on every click, after the dialog is built for this row.
        this.adapter.alertDialog.show();
    }
}
