/*
 * Dialog button handler that hands the VersionBean it was built with to its UpdateApkUtils'
 * checkAndDownload, for any button index.
 */
package com.syvovio.health.util;

import android.content.DialogInterface;

import com.syvovio.health.db.domain.VersionBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    // Set by the Robust hot-fix runtime when a patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    final VersionBean bean;
    final UpdateApkUtils utils;

    UpdateConfirmListener(UpdateApkUtils utils, VersionBean versionBean) {
        this.utils = utils;
        this.bean = versionBean;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4872, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 4872, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Whether and how to download is decided in checkAndDownload; unlike
            // DownloadDialogListener, which builds an ApkDownloadTask directly, this listener
            // neither dismisses the dialog nor starts a task itself.
            this.utils.checkAndDownload(this.bean);
        }
    }
}
