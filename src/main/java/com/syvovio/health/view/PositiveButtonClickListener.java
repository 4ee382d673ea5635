/*
 * Handles the dialog's positive button. It calls the builder's listener, if one is set, with the
 * dialog and BUTTON_POSITIVE as the button id, then dismisses the dialog.
 */
package com.syvovio.health.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonClickListener implements View.OnClickListener {
    final HealthAlertDialog.ViewController controller;

    PositiveButtonClickListener(HealthAlertDialog.ViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.mBuilder.mPositiveButtonClickListener != null) {
            controller.mBuilder.mPositiveButtonClickListener.onClick(controller.mBuilder.mDialog, DialogInterface.BUTTON_POSITIVE);
        }
        // Dismissal comes after the listener call and happens even when no listener was set.
        controller.mBuilder.mDialog.dismiss();
    }
}
