package com.syvovio.health.chat;

import com.syvovio.health.R;
import com.easemob.EMCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * EMCallBack for the download of a full-size chat image to the activity's localFilePath. The SDK
 * calls its three methods. Each UI change is posted with runOnUiThread. On failure the local file
 * is removed and DownloadFailTask is posted. Progress rewrites the text of the activity's
 * progressDialog. On success ScaledImageLoader is posted to decode and show the file.
 */
public final class ImageDownloadCallback implements EMCallBack {
    /**
     * When a replacement is installed here, PatchProxy runs it instead of the matching method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatShowFullScaleImage activity;

    ImageDownloadCallback(ChatShowFullScaleImage activity){
        this.activity = activity;
    }


    @Override
    public final void onError(int code, String error)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 808, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 808, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        new StringBuilder("offline file transfer error:").append(error);
        // Remove the partially downloaded file
        File localFile = new File(this.activity.localFilePath);
        // The isFile check keeps a directory at that path from being deleted.
        if ((localFile.exists()) && (localFile.isFile())) {
            localFile.delete();
        }
        // The failure UI is posted after the delete, so it runs once the file is gone.
        this.activity.runOnUiThread(new DownloadFailTask(this));
    }

    @Override
    public final void onProgress(final int progress, String status)
    {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress), status}, this, changeQuickRedirect, false, 809, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress), status}, this, changeQuickRedirect, false, 809, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        new StringBuilder("Progress: ").append(progress);
        // Looks up the label on every progress event; progress is shown as a percentage, e.g. 42
        // gives the label then "42%".
        final String strDownload = this.activity.getResources().getString(R.string.Download_the_pictures_new);
        // strDownload and progress are final so the anonymous Runnable can capture them for the
        // later UI-thread run.
        this.activity.runOnUiThread(new Runnable()
        {
            @Override
            public final void run()
            {
                ImageDownloadCallback.this.activity.progressDialog.setMessage(strDownload + progress + "%");
            }
        });
    }

    @Override
    public final void onSuccess()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 807, new Class[0], Void.TYPE);
            return;
        }
        // Decoding and display happen in ScaledImageLoader on the UI thread, which reads
        // localFilePath from this callback's activity.
        this.activity.runOnUiThread(new ScaledImageLoader(this));
    }
}
