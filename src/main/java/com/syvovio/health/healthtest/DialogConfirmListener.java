/*
 * Handles a tap on the confirm button of HealthUpRecordDialog by passing it to the builder's
 * positive listener and then closing the dialog.
 */
package com.syvovio.health.healthtest;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogConfirmListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthUpRecordDialog.Builder builder;
    final HealthUpRecordDialog dialog;

    DialogConfirmListener(HealthUpRecordDialog.Builder builder, HealthUpRecordDialog healthUpRecordDialog) {
        this.builder = builder;
        this.dialog = healthUpRecordDialog;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2790, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2790, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // -1 is the value of DialogInterface.BUTTON_POSITIVE, so the listener receives what looks
        // like an ordinary positive-button click. The dialog is dismissed only after that call
        // returns, so an exception thrown there leaves it open.
        this.builder.positiveListener.onClick(this.dialog, -1);
        this.dialog.dismiss();
    }
}
