/*
 * Describes one record photo and caches its decoded bitmap. The photo is either a local file found
 * by AlbumHelper or taken by camera, or an image already on the server. getBitmap decodes lazily
 * through ImageDraftCache.revitionImageSize, so the first call may read the file on the calling
 * thread.
 */
package com.syvovio.health.healthsickhistory.db;

import android.graphics.Bitmap;

import com.syvovio.health.healthsickhistory.util.ImageDraftCache;

import java.io.IOException;
import java.io.Serializable;

/**
 * One photo of a medical record: a local file from the album or camera (c = thumbnail path,
 * d = image path) or an uploaded image (httpUrl). index is its place in the viewer's pager.
 */
public class ImageItem implements Serializable {

    /** thumbnail path */
    public String c;
    /** image path */
    public String d;
    /**
     * getBitmap never reads this field; only d is decoded, so an item with only a URL yields a
     * null bitmap.
     */
    private String httpUrl;
    private int index;
    /**
     * Transient, so a serialized copy arrives without it and getBitmap decodes d again.
     */
    private transient Bitmap bitmap;

    public String getImagePath() {
        return d;
    }

    public void setImagePath(String imagePath) {
        this.d = imagePath;
    }

    /**
     * An album pick has only a path; its bitmap is decoded on first use.
     */
    public Bitmap getBitmap() {
        if (bitmap == null && d != null) {
            try {
                bitmap = ImageDraftCache.revitionImageSize(d);
            } catch (IOException e) {
                // The error is only logged; bitmap stays null, and the next call tries the file
                // again.
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
