// Stand-in for Meituan Robust's RobustApkHashUtils (hot-fix SDK, not served by a registry): this build stamps no hash into the app.
package com.meituan.robust;

import android.content.Context;

public class RobustApkHashUtils {
    public static String readRobustApkHash(Context context) {
        return "";
    }
}
