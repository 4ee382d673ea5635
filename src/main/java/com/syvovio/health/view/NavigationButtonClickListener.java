/*
 * Handles the dialog's navigation button. It calls the builder's listener, if one is set, with the
 * dialog and BUTTON_NEUTRAL as the button id, then dismisses the dialog.
 */
package com.syvovio.health.view;

import android.content.DialogInterface;
import android.view.View;

class NavigationButtonClickListener implements View.OnClickListener {
    final HealthAlertDialog.ViewController controller;

    NavigationButtonClickListener(HealthAlertDialog.ViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.mBuilder.mNavigationButtonClickListener != null) {
            controller.mBuilder.mNavigationButtonClickListener.onClick(controller.mBuilder.mDialog, DialogInterface.BUTTON_NEUTRAL);
        }
        // Dismissal comes after the listener call and happens even when no listener was set.
        controller.mBuilder.mDialog.dismiss();
    }
}
