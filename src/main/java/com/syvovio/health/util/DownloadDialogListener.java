/*
 * Dialog button handler that starts an APK download for the VersionBean it was built with, using
 * the context held by its UpdateApkUtils.
 */
package com.syvovio.health.util;

import android.content.DialogInterface;

import com.syvovio.health.ApkDownloadTask;
import com.syvovio.health.db.domain.VersionBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DownloadDialogListener implements DialogInterface.OnClickListener {

    // Set by the Robust hot-fix runtime when a patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    final VersionBean bean;
    final UpdateApkUtils utils;

    DownloadDialogListener(UpdateApkUtils utils, VersionBean versionBean) {
        this.utils = utils;
        this.bean = versionBean;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When a patch covers this method, the patch runs instead and no task is created here.
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4874, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4874, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Each click builds a fresh ApkDownloadTask, so repeated clicks start separate tasks;
            // the empty array passes no string arguments, since context and version come through
            // the constructor.
            new ApkDownloadTask(this.utils.context, this.bean).execute(new String[0]);
        }
    }
}
