/*
 * Saves and loads single objects with Java serialization, and both are switched on by a cache
 * folder taken once from an Android Context. Before initCache runs, saves do nothing and restores
 * return null. Here the folder only acts as that switch: the path argument is used as given, so a
 * caller builds the full path itself, for example by prefixing getDirectoryCache().
 */
package com.syvovio.serialize;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects as files in the app's cache folder.
 */
public class SerializeCache {

    /**
     * Empty means not initialised, and the empty checks in saveObject and restoreObject depend on
     * this default.
     */
    private static String directoryCache = "";

    /**
     * Must run before the first save or restore; until then nothing is saved or restored (as on a device, where a
     * relative path names no writable place), so no run writes into its working folder.
     */
    public static void initCache(Context context) {
        directoryCache = context.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * The cache folder, ending with a separator.
     */
    public static String getDirectoryCache() {
        return directoryCache;
    }

    /**
     * Writes the object to the path; a failure is printed and the old file may be lost.
     */
    public static void saveObject(String path, Object object) {
        if (directoryCache.isEmpty()) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file when it opens, so a failure inside
            // writeObject leaves a partial or empty file.
            out = new ObjectOutputStream(new FileOutputStream(path));
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors on close are swallowed so they cannot hide the outcome of the write.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The object read from the path, or null when the file is missing or unreadable.
     */
    public static Object restoreObject(String path) {
        // Checking isFile first avoids throwing and catching for a missing file, and it also
        // returns null when the path is a directory.
        if (directoryCache.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(path));
            return in.readObject();
        } catch (Exception e) {
            // Every failure returns null, including a stored stream whose classes no longer match,
            // so a caller cannot tell a corrupt file from a missing one.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
