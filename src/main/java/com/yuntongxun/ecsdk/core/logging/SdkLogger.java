/*
 * Static logger that filters messages by one global level and appends them to a file opened by
 * openLogFile. openLogFile must run first: it sets the shared stream and key, and LogWriter drops
 * every line while either is unset. Each level method compares its fixed number with level and
 * formats only when arguments are given. It then prefixes the tag with a letter such as E/ or D/
 * and hands the line to LogWriter.
 */
package com.yuntongxun.ecsdk.core.logging;

import android.os.Build;
import android.util.Log;

import com.yuntongxun.ecsdk.platformtools.DigestUtil;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public final class SdkLogger {

    // 0 verbose, 1 debug, 2 info, 3 warn, 4 error; higher values write nothing
    private static int level = 6;

    /**
     * Null until openLogFile succeeds, and replaced by each later call that opens an existing
     * file.
     */
    private static PrintStream logStream;
    /**
     * Derived from user and file creation time in openLogFile; LogWriter writes nothing while it
     * is null or empty.
     */
    private static byte[] logKey = null;


    /**
     * Built once at class load from Build fields, each value in brackets after its name.
     */
    private static String deviceInfo;
    static {
        StringBuilder sb = new StringBuilder();
        sb.append("VERSION.RELEASE:[" + Build.VERSION.RELEASE);
        sb.append("] VERSION.CODENAME:[" + Build.VERSION.CODENAME);
        sb.append("] VERSION.INCREMENTAL:[" + Build.VERSION.INCREMENTAL);
        sb.append("] BOARD:[" + Build.BOARD);
        sb.append("] DEVICE:[" + Build.DEVICE);
        sb.append("] DISPLAY:[" + Build.DISPLAY);
        sb.append("] FINGERPRINT:[" + Build.FINGERPRINT);
        sb.append("] HOST:[" + Build.HOST);
        sb.append("] MANUFACTURER:[" + Build.MANUFACTURER);
        sb.append("] MODEL:[" + Build.MODEL);
        sb.append("] PRODUCT:[" + Build.PRODUCT);
        sb.append("] TAGS:[" + Build.TAGS);
        sb.append("] TYPE:[" + Build.TYPE);
        sb.append("] USER:[" + Build.USER + "]");

        deviceInfo = sb.toString();
    }

    public static String getTag(Class<?> clazz) {
        return "ECDeviceSDK." + clazz.getSimpleName();
    }

    public static void setLevel(int sdkLevel) {
        level = sdkLevel;
        // The notice is logged after the change, so it is written only when the new level is 3 or
        // lower.
        warn("ECDeviceSDK.ECLogger", "new log level: " + sdkLevel);
    }

    public static void error(String tag, String fmt) {
        // An empty argument array makes the message go out verbatim, without String.format.
        error(tag, fmt, new Object[0]);
    }

    public static void openLogFile(String logFile, String sysVersion, String username) {
        // A missing path or username leaves the current stream and key unchanged.
        if (logFile == null || logFile.length() == 0) {
            return;
        }
        if (username == null || username.length() == 0) {
            return;
        }

        try {
            File file = new File(logFile);
            // Only an existing file is opened; when it is absent, neither stream nor key is set.
            if (file.exists()) {
                String type;
                long createtime;
                FileInputStream fis = null;
                // An empty file counts as new, so it gets a fresh header instead of a read
                // attempt.
                if (file.length() > 0) {
                    fis = new FileInputStream(logFile);
                }
                // Opened in append mode, so earlier lines and the header stay while the reader
                // above starts at the beginning of the file.
                FileOutputStream fileStream = new FileOutputStream(logFile, true);
                try {
                    logStream = new PrintStream(new BufferedOutputStream(fileStream));
                    if (fis != null) {
                        // reuse the header written when the file was created
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                fis));
                        type = br.readLine().substring(2).trim();
                        username = br.readLine().substring(2).trim();
                        createtime = StringUtils.toLong(br.readLine().substring(2)
                                .trim(), 0);
                        debug(
                                "ECDeviceSDK.ECLogger",
                                "using provided info, type=%s, user=%s, createtime=%d",
                                type, username, createtime);
                    } else {
                        // For a new file the current time becomes the creation time, and the
                        // header is written as lines numbered 1 to 18 and a blank line, the layout
                        // the branch above reads back.
                        createtime = System.currentTimeMillis();
                        PrintStream lg = logStream;
                        if (lg != null && !StringUtils.isNullOrEmpty(username)
                                && createtime != 0) {
                            lg.println("1 " + sysVersion);
                            lg.println("2 " + username);
                            lg.println("3 " + createtime);
                            lg.println("4 " + Integer.toHexString(1));
                            lg.println("5 " + Build.VERSION.RELEASE);
                            lg.println("6 " + Build.VERSION.CODENAME);
                            lg.println("7 " + Build.VERSION.INCREMENTAL);
                            lg.println("8 " + Build.BOARD);
                            lg.println("9 " + Build.DEVICE);
                            lg.println("10 " + Build.DISPLAY);
                            lg.println("11 " + Build.FINGERPRINT);
                            lg.println("12 " + Build.HOST);
                            lg.println("13 " + Build.MANUFACTURER);
                            lg.println("14 " + Build.MODEL);
                            lg.println("15 " + Build.PRODUCT);
                            lg.println("16 " + Build.TAGS);
                            lg.println("17 " + Build.TYPE);
                            lg.println("18 " + Build.USER);
                            lg.println();
                            lg.flush();
                        }

                    }

                    // The key is the 14 characters at indexes 7 to 20 of the digest of username
                    // plus creation time. An exception before this leaves the new stream set but
                    // the previous key in place.
                    StringBuffer password = new StringBuffer();
                    password.append(username).append(createtime);
                    password = new StringBuffer(DigestUtil.digest(password
                            .toString().getBytes()).substring(7, 21));
                    logKey = password.toString().getBytes();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void error(String tag, String fmt, Object... arg) {
        int errorLevel = 4;
        if (level <= errorLevel) {
            // Formatting only when arguments exist lets a plain message that contains % pass
            // through unchanged.
            String content = isEmptyArgs(arg) ? fmt : String.format(fmt, arg);

            LogWriter.writeLog(logStream, logKey, "E/" + tag, content);

        }
    }

    public static void errorWithThrowable(String tag, Throwable throwable, String fmt, Object... arg) {
        int errorLevel = 4;
        if (level <= errorLevel) {
            String content = isEmptyArgs(arg) ? fmt : String.format(fmt, arg);
            // String.valueOf turns a null message into the text "null"; the stack trace follows
            // after two spaces.
            StringBuilder sb = new StringBuilder(String.valueOf(content));
            String exception = Log.getStackTraceString(throwable);
            sb.append("  ").append(exception);
            LogWriter.writeLog(logStream, logKey, "E/" + tag, sb.toString());



        }
    }


    /**
     * A null varargs array and an empty one are treated alike.
     */
    private static boolean isEmptyArgs(Object... arg) {
        return null == arg || arg.length == 0;
    }

    public static void warn(String tag, String fmt) {
        warn(tag, fmt, new Object[0]);
    }

    public static void warn(String tag, String fmt, Object... arg) {
        int warnLevel = 3;
        if (level <= warnLevel) {
            String content = isEmptyArgs(arg) ? fmt : String.format(fmt, arg);
            LogWriter.writeLog(logStream, logKey, "W/" + tag, content);
        }
    }

    public static void info(String tag, String fmt) {
        info(tag, fmt, new Object[0]);
    }

    public static void info(String tag, String fmt, Object... arg) {
        int infoLevel = 2;
        if (level <= infoLevel) {
            String content = isEmptyArgs(arg) ? fmt : String.format(fmt, arg);
            LogWriter.writeLog(logStream, logKey, "I/" + tag, content);
        }
    }

    public static void debug(String tag, String fmt) {
        debug(tag, fmt, new Object[0]);
    }

    public static void debug(String tag, String fmt, Object... arg) {
        int debug = 1;
        if (level <= debug) {
            String content = isEmptyArgs(arg) ? fmt : String.format(fmt, arg);
            LogWriter.writeLog(logStream, logKey, "D/" + tag, content);
        }
    }

    public static void verbose(String tag, String fmt) {
        verbose(tag, fmt, new Object[0]);
    }

    public static void verbose(String tag, String fmt, Object... arg) {
        int verbose = 0;
        if (level <= verbose) {
            String content = isEmptyArgs(arg) ? fmt : String.format(fmt, arg);
            LogWriter.writeLog(logStream, logKey, "V/" + tag, content);
        }
    }

}
