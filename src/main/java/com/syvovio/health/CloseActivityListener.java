/*
 * Finishes the task's context when it is a MainActivity; set on the negative button after a
 * download failure.
 */
package com.syvovio.health;

import android.view.View;

public final class CloseActivityListener implements View.OnClickListener {
    
    final ApkDownloadTask owner;
    
    CloseActivityListener(ApkDownloadTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.context instanceof MainActivity) {
            ((MainActivity) owner.context).finish();
        }
    }
}
