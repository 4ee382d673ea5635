// Stand-in for ShareSDK's ShareSDK (not served): keeps the app key and each platform's developer info; nothing is sent.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static String appKey;
    private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<String, HashMap<String, Object>>();

    public static void initSDK(Context context, String key) {
        appKey = key;
    }

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfo.put(platform, info);
    }

    public static void stopSDK(Context context) {
        devInfo.clear();
        appKey = null;
    }
}
