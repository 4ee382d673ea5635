/*
 * Handles the outcome of a patch download started by PatchDownloader. On failure it prints the
 * stack trace. On success it deletes the patch file recorded under the "patch_name" preference if
 * that is a different file, checks the new file's MD5, and only when it matches copies and applies
 * the patch and records the new file name. Each callback first lets a registered Robust redirect
 * replace its body.
 */
package com.syvovio.health.robust;

import com.syvovio.health.util.PreferenceHelper;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import cz.msebera.android.httpclient.Header;

public final class PatchDownloadHandler extends FileAsyncHttpResponseHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The downloader that started the request; it supplies the download directory, the MD5 check
     * and the apply step.
     */
    final PatchDownloader downloader;

    PatchDownloadHandler(PatchDownloader downloader, File file) {
        // The response body is written into this file, which PatchDownloader builds from the URL's
        // last path segment.
        super(file);
        this.downloader = downloader;
    }

    @Override
    public final void onFailure(int code, Header[] headers, Throwable throwable,
            File file) {
        // When changeQuickRedirect is set and PatchProxy reports a replacement for this method,
        // the call is dispatched there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(code), headers, throwable, file}, this,
                changeQuickRedirect, false, 4004, new Class[]{Integer.TYPE, Header[].class, Throwable
                        .class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), headers, throwable, file},
                    this, changeQuickRedirect, false, 4004, new Class[]{Integer.TYPE, Header[].class,
                            Throwable.class, File.class}, Void.TYPE);
        } else {
            throwable.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, File file) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), headers, file}, this,
                changeQuickRedirect, false, 4005, new Class[]{Integer.TYPE, Header[].class,
                        File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), headers, file}, this,
                    changeQuickRedirect, false, 4005, new Class[]{Integer.TYPE, Header[].class,
                            File.class}, Void.TYPE);
            return;
        }
        String localPath = downloader.downloadDir + PreferenceHelper.getString("patch_name");
        File f = new File(localPath);
        // The old file is kept when it is the same path as the new download, so re-fetching a
        // patch with an unchanged name does not delete it.
        if (f != null && f.exists() && !f.equals(file)) {
            f.delete();
        }

        // On an MD5 mismatch the file stays on disk but is neither applied nor recorded.
        if (this.downloader.isPatchFileValid(file)) {
            this.downloader.copyAndApplyPatch();
            PreferenceHelper.putString("patch_name", file.getName());
        }
    }
}
