/*
 * Applies the trace setting: it picks the SdkLogger level, creates and opens the per-account log
 * file, and passes the flag and trace settings to the native layer. It also builds a short caller
 * trace from the current stack.
 */
package com.yuntongxun.ecsdk.core.logging;

import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.setup.AccountConfig;
import com.yuntongxun.ecsdk.core.storage.PathProvider;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.io.File;

public class TraceHelper {
    private static final String logTag = SdkLogger.getTag(TraceHelper.class);

    public static void initTraceFlag() {
        boolean traceFlag = AccountConfig.isTraceEnabled();
        applyTraceFlag(traceFlag);
    }

    public static void applyTraceFlag(boolean enable) {

        // Written with the level and stream from before this call, since both are set below.
        SdkLogger.debug(logTag, "[setTraceFlag] enabled :" + enable);
        // Without ready external storage nothing changes, the native trace flag included.
        if (StringUtils.isExternalStorageReady()) {
            try {
                // Debug logging in AppContext forces full logging even when tracing is off.
                boolean verbose = enable || AppContext.isDebugLogEnabled();
                String username = AccountConfig.getAccount();
                // Without an account, level and file stay as they were, but the native flag is
                // still set.
                if (null != username) {
                    // level 0 writes every priority, level 6 writes none
                    int level = verbose ? 0 : 6;
                    SdkLogger.setLevel(level);
                    // A file named after the account under the base directory, passed to
                    // openLogFile as the log path.
                    File baseDir = new File(PathProvider.getBaseDir(), StringUtils.toFileName(username));
                    if (!baseDir.getParentFile().exists()) {
                        baseDir.getParentFile().mkdirs();
                    }
                    // The log file is created if missing, and is opened whether it is new or
                    // exists from an earlier run.
                    if (baseDir.exists() || baseDir.createNewFile()) {
                        String version = "android 5.1.8 rev 1";
                        SdkLogger.openLogFile(baseDir.getAbsolutePath(), version, username);
                    }
                }

                try {
                    // A failure here is logged and does not undo the level or log file set above.
                    NativeInterface.setTraceFlag(enable, PathProvider.getTraceDir(),
                            AccountConfig.getTraceServer(), "", "",
                            AccountConfig.getTraceUser(), AccountConfig.getTracePort());
                } catch (Exception e) {
                    SdkLogger.errorWithThrowable(logTag, e, "get Exception");
                }

            } catch (Exception e) {
                SdkLogger.errorWithThrowable(logTag, e, "get Exception");
            }
        }
    }

    public static String getCallerTrace() {
        // Starts at frame 3, past this method and the two frames above it; only frames whose class
        // name contains the SDK package are kept, each as [class:method(line)].
        StackTraceElement[] ste = new Throwable().getStackTrace();
        if (ste != null && ste.length >= 4) {
            StringBuilder sb = new StringBuilder();
            for (int i = 3; i < ste.length; i++) {
                if (ste[i].getClassName().contains("com.yuntongxun.ecsdk")) {
                    sb.append("[");
                    // drop the leading "com.yuntongxun."
                    sb.append(ste[i].getClassName().substring(15));
                    sb.append(":");
                    sb.append(ste[i].getMethodName());
                    sb.append("(").append(ste[i].getLineNumber()).append(")");
                    sb.append("]");
                }

            }
            return sb.toString();
        }
        // Stacks shorter than four frames give an empty string.
        return "";
    }

    @Override
    public String toString() {
        return this.getCallerTrace();
    }
}
