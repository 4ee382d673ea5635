/*
 * Splits the engine's text at the colon into a total and a progress value.
 */
package com.yuntongxun.ecsdk.core.voice.record;

import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * Bytes done of a transfer, from the engine's "total:progress".
 */
public class ByteProgress {
    public int total;
    public int progress;

    public static ByteProgress parse(String text) {
        ByteProgress p = new ByteProgress();
        String[] parts = StringUtils.split(text, ":");
        // With fewer than two parts both fields stay 0. For 2048:512, total is 2048 and progress
        // is 512.
        if (parts != null && parts.length > 1) {
            p.total = StringUtils.parseInt(parts[0], 0);
            p.progress = StringUtils.parseInt(parts[1], 0);
        }
        return p;
    }
}
