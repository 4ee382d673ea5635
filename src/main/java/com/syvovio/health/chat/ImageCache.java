package com.syvovio.health.chat;

import android.graphics.Bitmap;

/**
 * Memory cache of chat thumbnails, keyed by thumbnail path and limited to an eighth of the heap.
 */
public final class ImageCache {
    private static ImageCache imageCache;
    private final BitmapLruCache cache;

    private ImageCache() {
        cache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
    }

    public static synchronized ImageCache getInstance() {
        if (imageCache == null) {
            imageCache = new ImageCache();
        }
        return imageCache;
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }
}
