/*
 * Writes a JPEG thumbnail next to the original image once the image loader delivers a bitmap, then
 * passes a file and the saveThumbnail flag to the activity's uploadImageFile. The listener carries
 * the flag and the original file from its constructor to whichever callback fires. A failed load
 * or a failed file open sends the original file instead, and start or cancel events do nothing.
 */
package com.syvovio.health.healthsickhistory;

import android.graphics.Bitmap;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Once an image loads, writes a thumbnail of it. It then hands that file to the activity along
 * with saveThumbnail, or hands over the original file if writing fails.
 */
public final class ThumbnailUploadListener implements ImageLoadingListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SeriousMedicalHistoryActivity activity;
    final File originalFile;
    /**
     * Passed unchanged to every uploadImageFile call; this class never reads it itself.
     */
    final boolean saveThumbnail;

    ThumbnailUploadListener(SeriousMedicalHistoryActivity seriousMedicalHistoryActivity, boolean z, File file) {
        this.activity = seriousMedicalHistoryActivity;
        this.saveThumbnail = z;
        this.originalFile = file;
    }

    /**
     * A cancelled load hands nothing to the activity.
     */
    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public final void onLoadingCancelled(String str, View view) {
    }

    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public final void onLoadingStarted(String str, View view) {
    }

    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public final void onLoadingFailed(String str, View view, FailReason failReason) {
        if (PatchProxy.isSupport(new Object[]{str, view, failReason}, this, changeQuickRedirect, false, 2640, new Class[]{String.class, View.class, FailReason.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, view, failReason}, this, changeQuickRedirect, false, 2640, new Class[]{String.class, View.class, FailReason.class}, Void.TYPE);
        } else {
            // A failed load falls back to the original file, so the activity still receives a file
            // for this load.
            this.activity.uploadImageFile(this.saveThumbnail, this.originalFile);
        }
    }

    @Override // com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{str, view, bitmap}, this, changeQuickRedirect, false, 2641, new Class[]{String.class, View.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, view, bitmap}, this, changeQuickRedirect, false, 2641, new Class[]{String.class, View.class, Bitmap.class}, Void.TYPE);
        } else if (bitmap != null) {
            // Declared outside the try so every close path can reach it; it stays null if the
            // FileOutputStream constructor throws.
            FileOutputStream fileOutputStream = null;
            try {
                // The inner try closes the stream on the success path and, through the Throwable
                // catch, on any failure before rethrowing. The outer try turns a
                // FileNotFoundException from opening the stream into a fallback to the original
                // file.
                try {
                    // Write a compressed thumbnail next to the original file
                    String thumbnailPath = this.originalFile.getParent() + File.separator + "thumbnail." + this.originalFile.getName();
                    // For example, /sdcard/x/a.jpg gives /sdcard/x/thumbnail.a.jpg; an existing
                    // file with that name is overwritten.
                    fileOutputStream = new FileOutputStream(thumbnailPath);
                    // Always JPEG at quality 75 of 100, whatever extension the original name
                    // carries.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                    this.activity.uploadImageFile(this.saveThumbnail, new File(thumbnailPath));
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            // A failure to close is only logged; the upload call above has already
                            // been made.
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Rethrowing lets a FileNotFoundException reach the outer catch; any other
                    // error leaves onLoadingComplete after the stream has been closed.
                    throw th;
                }
            } catch (FileNotFoundException e3) {
                e3.printStackTrace();
                // Reached when the thumbnail file could not be opened; the original file is handed
                // over instead, so the activity still gets one file.
                this.activity.uploadImageFile(this.saveThumbnail, this.originalFile);
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
    }
}
