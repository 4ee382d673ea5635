/*
 * Starts app-wide services when the app's main process starts. It does nothing in other processes,
 * which it finds by comparing the current process name with the package name. In the main process
 * it stores the singleton, starts the map SDK, analytics, preferences, serialization cache, image
 * loader, chat and database, then tries a Robust patch. The patch file named by the "patch_name"
 * preference is copied within the downloads folder, and only the copy, under a "copyed" prefix, is
 * given to PatchExecutor.
 */
package com.syvovio.health;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.syvovio.health.consult.chat.ChatManager;
import com.syvovio.health.db.DatabaseHelper;
import com.syvovio.health.robust.PatchListFetcher;
import com.syvovio.health.robust.RobustCallbackLogger;
import com.syvovio.health.util.AnalyticsHelper;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.serialize.SerializeCache;
import com.meituan.robust.PatchExecutor;

import java.io.File;
import java.util.List;

public class HealthApplicatoin extends Application {

    private final static String TAG = HealthApplicatoin.class.getSimpleName();

    private static HealthApplicatoin instance;

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        String currentProcessName = getProcessName(android.os.Process.myPid());
        new StringBuilder("process app name : ").append(currentProcessName);

        // A null process name, meaning this pid was not found, also skips setup. In that case
        // getInstance keeps returning null in that process.
        if (currentProcessName == null || !currentProcessName.equalsIgnoreCase(getPackageName())) {
            return;
        }

        instance = this;
        SDKInitializer.initialize(this);
        AnalyticsHelper.init(this);
        PreferenceHelper.init(this);
        SerializeCache.initCache(this);
        ImageLoaderUtils.init(this);
        ChatManager.getInstance().onInit(this);
        DatabaseHelper.getInstance(this);

        // Copy the downloaded patch file and apply the copy with Robust
        if (getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
            // The patch runs only if copyFile reports success. A failed or missing copy leaves the
            // app unpatched.
            if (CommonUtils.copyFile(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + PreferenceHelper.getString("patch_name"), getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "copyed" + PreferenceHelper.getString("patch_name"))) {
                RobustCallbackLogger logger = new RobustCallbackLogger();
                new PatchExecutor(getApplicationContext(), new PatchListFetcher("copyed" + PreferenceHelper.getString("patch_name")), logger).start();
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here in attachBaseContext as well as at the start of onCreate.
        MultiDex.install(this);
    }

    public static HealthApplicatoin getInstance() {
        return instance;
    }

    /**
     * Scans the running processes for the given pid and returns its name, or null if none matches.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

}
