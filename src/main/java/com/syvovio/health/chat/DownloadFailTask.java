package com.syvovio.health.chat;

/**
 * After a failed download, shows the default image and closes the progress dialog.
 */
public final class DownloadFailTask implements Runnable {
    final ImageDownloadCallback owner;

    DownloadFailTask(ImageDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.photoView.setImageResource(owner.activity.defaultImageRes);
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }
    }
}
