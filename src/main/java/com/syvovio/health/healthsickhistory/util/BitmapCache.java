/*
 * Shows album images. displayBmp looks the image up in a soft-reference cache and, on a miss,
 * decodes it on a new thread and posts the result back to the main thread. Cache writes happen
 * only in that posted runnable, so displayBmp must also be called on the main thread, where it
 * touches the view and reads the map. The caller's callback decides what to do with the bitmap,
 * including putting it into the view.
 */
package com.syvovio.health.healthsickhistory.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads album grid images off the main thread (the thumbnail when there is one, else the image
 * itself) and keeps them in a soft cache by image path.
 */
public final class BitmapCache {

    /**
     * Soft references let the system reclaim bitmaps under memory pressure; a cleared entry counts
     * as a miss and is decoded again.
     */
    private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final BitmapLoadCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // The key prefers the source path even when the thumbnail is what gets decoded, so a
        // thumbnail bitmap is stored under the image path.
        final String key = TextUtils.isEmpty(sourcePath) ? thumbPath : sourcePath;
        SoftReference<Bitmap> reference = cache.get(key);
        Bitmap cached = reference == null ? null : reference.get();
        if (cached != null) {
            if (callback != null) {
                // A hit calls back at once on the caller's thread and leaves the view untouched;
                // without a callback, nothing is shown.
                callback.imageLoad(imageView, cached, sourcePath);
            }
            return;
        }
        // Cleared first, so the view shows no stale picture while the decode runs.
        imageView.setImageBitmap(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = ImageDraftCache.revitionImageSize(TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath);
                } catch (IOException e) {
                    // Retries with the full image only when the thumbnail was tried first and a
                    // source path exists. A thumbnail that decodes to null without an exception is
                    // not retried.
                    if (!TextUtils.isEmpty(thumbPath) && !TextUtils.isEmpty(sourcePath)) {
                        try {
                            bitmap = ImageDraftCache.revitionImageSize(sourcePath);
                        } catch (IOException ignored) {
                        }
                    }
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load is not cached, so the next display of that key tries
                        // again; the callback still runs, with a null bitmap.
                        if (result != null) {
                            cache.put(key, new SoftReference<Bitmap>(result));
                        }
                        if (callback != null) {
                            // sourcePath goes as params[0], even when it is empty.
                            callback.imageLoad(imageView, result, sourcePath);
                        }
                    }
                });
            }
        }).start();
    }

    public interface BitmapLoadCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }
}
