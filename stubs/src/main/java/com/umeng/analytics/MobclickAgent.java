// Stand-in for umeng's MobclickAgent (analytics; the served versions lack updateOnlineConfig): records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Umeng's agent starts timing the activity's session here and ends it in onPause, but this
     * body is empty.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void reportError(Context context, String error) {
    }
}
