/*
 * Handles the dialog's negative button by posting code 5, which dismisses the dialog, deletes an
 * unverified APK and cancels the task.
 */
package com.syvovio.health;

import android.content.DialogInterface;

public final class CancelDownloadListener implements DialogInterface.OnClickListener {
    
    final ApkDownloadTask owner;
    
    CancelDownloadListener(ApkDownloadTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.postProgress(new Integer[] { 5 });
    }
    
}
