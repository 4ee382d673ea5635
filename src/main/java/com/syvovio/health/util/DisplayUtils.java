/*
 * Converts between dp, sp and pixel values and reports the screen size. Every value comes from the
 * system Resources display metrics, not from any app Context or per-window configuration.
 */
package com.syvovio.health.util;

import android.content.res.Resources;

/**
 * 视图显示工具类
 *
 */
public class DisplayUtils {

    private static final String TAG = DisplayUtils.class.getSimpleName();

    @SuppressWarnings("deprecation")
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28. Negative values truncate toward
        // zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     */
    @SuppressWarnings("deprecation")
    public static int px2dip(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     */
    @SuppressWarnings("deprecation")
    public static int px2sp(float pxValue) {
        // scaledDensity includes the user's font-size setting, so sp conversions change with that
        // setting while the dp conversions do not.
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     */
    @SuppressWarnings("deprecation")
    public static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
