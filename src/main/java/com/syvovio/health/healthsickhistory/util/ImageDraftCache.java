/*
 * Keeps the shared list of photos picked for the record in progress and decodes local image files
 * at a bounded size. revitionImageSize reads the file twice: once for its dimensions only, then
 * once for the scaled pixels. ImageItem and BitmapCache both decode through it.
 */
package com.syvovio.health.healthsickhistory.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvovio.health.healthsickhistory.db.ImageItem;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The local photos picked for the record being edited (album or camera), not yet uploaded,
 * shared by the record, album and gallery screens.
 */
public final class ImageDraftCache {

    private static final int MAX_SIDE = 1000;

    /**
     * Static and mutable: every screen sees the same list, which lasts until the process ends or a
     * caller clears it.
     */
    public static ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();

    /**
     * Decodes the image at path, scaled down by powers of two until no side exceeds 1000 px.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        // For example, a 3000×2000 image gives 1500×1000 at size 2, still too wide, then 750×500
        // at size 4, so it decodes at a quarter of each side.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // The bounds pass consumed the first stream, so a new stream is opened for the real
        // decode.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        in = new BufferedInputStream(new FileInputStream(path));
        try {
            // Returns null, without an exception, when the file cannot be decoded as an image.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private ImageDraftCache() {
    }
}
