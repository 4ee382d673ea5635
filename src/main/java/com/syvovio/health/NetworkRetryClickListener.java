/*
 * Retry button for the APK download. When the Wi-Fi signal level reads -1, it only shows a waiting
 * toast and keeps the current task. Otherwise it cancels the running download and starts a fresh
 * ApkDownloadTask for the same version and context.
 */
package com.syvovio.health;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * network retry click listener
 */
public final class NetworkRetryClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4554, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4554, new Class[]{View.class}, Void.TYPE);
        } else {
            if (ApkDownloadTask.getWifiSignalLevel(fetchTask.context) == -1) {
                fetchTask.showToast("请等待网络连接");
            } else {
                // An AsyncTask runs only once, so a retry needs a new task. cancel(true) also
                // allows interrupting the old task's thread.
                fetchTask.cancel(true);
                ApkDownloadTask downloadTask = new ApkDownloadTask(fetchTask.context, fetchTask.version);
                downloadTask.execute(new String[0]);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param fetchTask download asyncTask
     */
    NetworkRetryClickListener(final ApkDownloadTask fetchTask) {
        super();
        this.fetchTask = fetchTask;
    }

    /**
     * download asyncTask
     */
    final ApkDownloadTask fetchTask;
}
