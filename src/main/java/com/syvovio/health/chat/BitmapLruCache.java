package com.syvovio.health.chat;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {
   
    final ImageCache owner;

    BitmapLruCache(ImageCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        // Size is counted in bytes: row bytes times height. For example, 100 rows of 400 bytes
        // count as 40000, so the LRU limit is in bytes, not entries.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
