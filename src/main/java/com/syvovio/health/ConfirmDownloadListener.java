/*
 * Handles the dialog's positive button: posts code 4 to install when the task's APK has passed its
 * MD5 check, otherwise code 5 to dismiss and cancel.
 */
package com.syvovio.health;

import android.content.DialogInterface;

public final class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    
    final ApkDownloadTask owner;
    
    ConfirmDownloadListener(ApkDownloadTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.fileReady) {
            // 文件已校验通过时进行安装
            owner.postProgress(new Integer[] { 4 });
        } else {
            owner.postProgress(new Integer[] { 5 });
        }
    }
    
}
