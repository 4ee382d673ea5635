/*
 * Handles a tap on a list row in HealthAlertDialog. It forwards the tap to the builder's item
 * listener when one is set, then closes the dialog.
 */
package com.syvovio.health.view;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final HealthAlertDialog.ViewController controller;

    ListItemClickListener(HealthAlertDialog.ViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (controller.mBuilder.mListItemClickListener != null) {
            controller.mBuilder.mListItemClickListener.onItemClick(adapterView, view, position, id);
        }
        // Runs whether or not a listener exists, so any row tap closes the dialog.
        controller.mBuilder.mDialog.dismiss();
    }
}
