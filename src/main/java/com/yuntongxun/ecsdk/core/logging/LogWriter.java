/*
 * Appends one timestamped log line to a shared stream, and skips the write when the stream, key,
 * priority or content is missing.
 */
package com.yuntongxun.ecsdk.core.logging;

import android.text.format.DateFormat;

import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.io.PrintStream;

public final class LogWriter {
    public static void writeLog(PrintStream logStream, byte[] logKey, String prior, String content) {
        if (logStream == null || StringUtils.isEmpty(logKey)
                || StringUtils.isNullOrEmpty(prior)
                || StringUtils.isNullOrEmpty(content)) {
            return;
        }

        // Locking on the stream keeps lines from concurrent callers apart. Each line is the time,
        // priority and content joined by spaces, ends in CRLF, and is flushed at once.
        synchronized (logStream) {
            StringBuilder sb = new StringBuilder();
            sb.append(DateFormat.format("MM-dd kk:mm:ss", System.currentTimeMillis()));
            sb.append(" ").append(prior).append(" ").append(content);

            try {
                logStream.write(sb.toString().getBytes());
                logStream.write("\r\n".getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }
            logStream.flush();
        }
    }
}
