/*
 * Handles the dialog's negative button. It calls the builder's listener, if one is set, with the
 * dialog and BUTTON_NEGATIVE as the button id, then dismisses the dialog.
 */
package com.syvovio.health.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonClickListener implements View.OnClickListener {
    final HealthAlertDialog.ViewController controller;

    NegativeButtonClickListener(HealthAlertDialog.ViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.mBuilder.mNegativeButtonClickListener != null) {
            controller.mBuilder.mNegativeButtonClickListener.onClick(controller.mBuilder.mDialog, DialogInterface.BUTTON_NEGATIVE);
        }
        // Dismissal comes after the listener call and happens even when no listener was set.
        controller.mBuilder.mDialog.dismiss();
    }
}
