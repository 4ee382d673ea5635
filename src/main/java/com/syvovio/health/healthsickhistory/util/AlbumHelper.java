/*
 * Builds a list of image folders from the media store in two passes. The first pass maps each
 * image id to its thumbnail path. The second places every image, newest first, into its folder,
 * together with its thumbnail when one exists. A single shared instance keeps the content resolver
 * and the last list. init must run before getImagesBucketList, because readBuckets queries through
 * the resolver that init stores.
 */
package com.syvovio.health.healthsickhistory.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.syvovio.health.healthsickhistory.db.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from the media store and groups them by folder (bucket).
 */
public final class AlbumHelper {

    /**
     * Shared by every caller, so the stored resolver and the cached bucket list are shared too.
     */
    private static AlbumHelper instance;
    private ContentResolver resolver;
    private List<ImageBucket> buckets;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    private AlbumHelper() {
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later calls do nothing.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * The folders with their images; read again from the media store when refresh is set or on
     * the first call.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // Without refresh, the same list object is returned again, so images added since the first
        // read do not appear.
        if (refresh || buckets == null) {
            buckets = readBuckets();
        }
        return buckets;
    }

    private List<ImageBucket> readBuckets() {
        // Keyed by the image id as a string, which matches cursor.getString(0) in the image query
        // below.
        Map<String, String> thumbnails = new HashMap<String, String>();
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
        // A null cursor is skipped, leaving the map empty and every item's c null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                thumbnails.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }
        // LinkedHashMap keeps the folders in the order they are first met, so under the
        // newest-first sort a folder's place follows its newest image. For example, if the three
        // newest images lie in B, A and B, the list is B then A.
        Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
        cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(2);
                // Images are grouped by bucket id, not display name, so two folders with the same
                // name stay apart.
                ImageBucket bucket = bucketMap.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.name = cursor.getString(3);
                    bucket.images = new ArrayList<ImageItem>();
                    bucketMap.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.d = cursor.getString(1);
                // Null when the media store has no thumbnail for this image.
                item.c = thumbnails.get(cursor.getString(0));
                bucket.images.add(item);
                // count ends equal to images.size().
                bucket.count++;
            }
            cursor.close();
        }
        // A null image cursor yields an empty list, which is cached like any other list.
        return new ArrayList<ImageBucket>(bucketMap.values());
    }
}
