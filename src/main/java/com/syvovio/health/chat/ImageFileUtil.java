package com.syvovio.health.chat;

import com.easemob.util.PathUtil;

/**
 * Local paths of chat pictures: the full-size file and its thumbnail ("th" + name), both in the
 * SDK's image folder and named after the last segment of the given path or URL.
 */
public final class ImageFileUtil {

    private ImageFileUtil() {
    }

    public static String getImagePath(String remoteUrl) {
        return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + lastSegment(remoteUrl);
    }

    public static String getThumbnailImagePath(String path) {
        return PathUtil.getInstance().getImagePath().getAbsolutePath() + "/th" + lastSegment(path);
    }

    private static String lastSegment(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf("/") + 1);
    }
}
