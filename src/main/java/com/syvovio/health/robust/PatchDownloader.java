/*
 * Downloads a hot-patch file described by a VersionBean, verifies it by MD5 and passes a copy of
 * it to Robust's PatchExecutor. The patch and its copy live in the app's external downloads
 * directory, named after the last segment of the version URL. downloadPatch skips the network when
 * the stored "patch_name" equals that name and the local file still passes the MD5 check;
 * otherwise it starts an asynchronous GET whose PatchDownloadHandler calls back into
 * isPatchFileValid and copyAndApplyPatch. Each method first defers to a Robust redirect when one
 * is registered.
 */
package com.syvovio.health.robust;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.syvovio.health.db.domain.VersionBean;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.FileMd5Utils;
import com.syvovio.health.util.PreferenceHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class PatchDownloader {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = PatchDownloader.class.getSimpleName();
    /**
     * Ends with a file separator; stays null when external storage is unavailable, and then both
     * paths below stay null too.
     */
    String downloadDir;

    // 补丁文件路径
    private String patchFilePath;

    // 复制补丁文件路径
    private String copiedFilePath;

    private Context context;
    VersionBean versionInfo;
    private String fileName;

    public PatchDownloader(Context context, VersionBean info) {
        this.context = context;
        this.versionInfo = info;

        // getExternalFilesDir can return null when shared storage is not available.
        if (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
            downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator;
            patchFilePath = downloadDir + getFileName();
            // For a URL ending in /fix.jar, patchFilePath is downloadDir plus "fix.jar" and
            // copiedFilePath is downloadDir plus "copyedfix.jar".
            copiedFilePath = downloadDir + "copyed" + getFileName();
        }
    }

    final void copyAndApplyPatch() {
        // When a Robust redirect is registered for this method, it runs instead of the
        // copy-and-apply body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4006, new Class[0], Void.TYPE);
        } else {
            // A copy is applied rather than the download itself, so the original stays in place
            // for later MD5 checks and reuse.
            boolean suc = CommonUtils.copyFile(patchFilePath, copiedFilePath);
            new StringBuilder("suc:").append(suc);

            if (suc) {
                PatchExecutor patchesInfoExecutor = new PatchExecutor(context
                        .getApplicationContext(), new PatchListFetcher
                        ("copyed" + getFileName()), new
                        RobustCallbackLogger());

                patchesInfoExecutor.start();
            }
        }
    }

    /**
     * 下载补丁文件
     */
    public void downloadPatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4007, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4007, new Class[0], Void.TYPE);
        } else {
            // Null when the downloads directory was unavailable at construction, so nothing is
            // downloaded.
            if (TextUtils.isEmpty(patchFilePath)) {
                return;
            }
            String oldPatch = PreferenceHelper.getString("patch_name");
            // The local file is reused only if it has the same name as the last applied patch and
            // still matches the expected MD5; a new name or a changed file falls through to a
            // fresh download.
            if (!TextUtils.isEmpty(getFileName()) && !TextUtils.isEmpty(oldPatch) && getFileName().equals
                    (oldPatch) && isPatchFileValid(new File(patchFilePath))) {
                copyAndApplyPatch();
                return;
            }

            new StringBuilder("patch-downloadPatch:").append(patchFilePath);
            AsyncHttpClient client = new AsyncHttpClient();
            // Timeout in milliseconds, 20 seconds.
            client.setTimeout(20000);

            // The handler writes the response to patchFilePath, and the tag marks the request so
            // it can be identified later.
            client.get(context, versionInfo.getUrl(), new PatchDownloadHandler(this, new File(patchFilePath))).setTag("donwloading_patch");
        }
    }

    /**
     * 校验补丁文件MD5
     */
    boolean isPatchFileValid(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 4008,
                new Class[]{File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect,
                    false, 4008, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
        }
        String md5 = FileMd5Utils.getFileMD5String(file);
        // A null or empty digest counts as invalid, and the match against the version's MD5 is
        // exact, so a different letter case fails.
        return !TextUtils.isEmpty(md5) && md5.equals(versionInfo.getMd5());
    }

    /**
     * 获取下载文件名称
     */
    private String getFileName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4009, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4009, new Class[0],
                    String.class);
        } else {
            if (TextUtils.isEmpty(fileName)) {
                // Computed once and cached; if the URL has no '/', lastIndexOf gives -1 and the
                // whole URL becomes the name, and a URL ending in '/' gives an empty name that is
                // recomputed on each call.
                fileName = versionInfo.getUrl().substring(versionInfo.getUrl().lastIndexOf('/') + 1);
            }
            return fileName;
        }
    }
}
