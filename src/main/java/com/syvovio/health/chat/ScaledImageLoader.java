package com.syvovio.health.chat;

import android.util.DisplayMetrics;

import com.easemob.util.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs on the UI thread after a successful image download. It decodes the file at localFilePath,
 * scaled to the screen size, and shows it in the photo view. It then closes the progress dialog.
 */
public final class ScaledImageLoader implements Runnable {
    /**
     * When a replacement for run is installed here, PatchProxy runs it and no image is decoded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageDownloadCallback owner;

    ScaledImageLoader(ImageDownloadCallback owner){
        this.owner = owner;
    }


    @Override
    public final void run()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 804, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 804, new Class[0], Void.TYPE);
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen pixels bound the decoded size; for example, on a 1080x1920 display those two
        // values are passed to decodeScaleImage.
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        owner.activity.bitmap = ImageUtils.decodeScaleImage(owner.activity.localFilePath, width, height);

        // A null bitmap means the file could not be decoded, so the default image is shown and
        // markDownloaded is not called.
        if (owner.activity.bitmap == null) {
            owner.activity.photoView.setImageResource(owner.activity.defaultImageRes);
        } else {
            owner.activity.photoView.setImageBitmap(owner.activity.bitmap);
            ChatShowFullScaleImage.markDownloaded(owner.activity, true);
        }
        // The dialog may be absent, so it is checked before dismiss.
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }
    }
}
