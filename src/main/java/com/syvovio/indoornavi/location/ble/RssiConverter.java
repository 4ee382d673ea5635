package com.syvovio.indoornavi.location.ble;

import java.text.DecimalFormat;

/**
 * Utility class.
 */
public final class RssiConverter {
    /**
     * Estimates the distance from the rssi, formatted with two decimals.
     */
    public static String dis(final Integer rssi) {
        // A null rssi yields an empty string rather than a number.
        if (rssi == null) {
            return "";
        } else {
            DecimalFormat format = new DecimalFormat("0.00");
            // 10 ^ ((abs(rssi) - 49) / 45)
            double res = Math.pow(10.0, (Math.abs(rssi) - 49.0) / 45.0);
            return format.format(res);
        }
    }

    /**
     * Adjust the rssi.
     */
    public static Integer gl(final Integer rssi) {
        if (rssi == null) {
            // A null rssi maps to 0 rather than null.
            return 0;
        } else {
            // linear adjustment
            int rssiA2 = (int) (0.8 * rssi + 9.799999999999997);

            return rssiA2;
        }
    }

    /**
     * Estimates the distance from an offset-corrected rssi, formatted with two decimals.
     */
    public static String disO(final Integer rssi) {
        Integer rssiOld = rssi;
        if (rssiOld == null) {
            rssiOld = null;
        } else if (rssiOld > 0) {
            rssiOld -= 40;
        } else if (rssiOld == 0) {
            rssiOld = -45;
        } else if (rssiOld > -10 && rssiOld < 10) {
            rssiOld -= 60;
        }

        if (rssiOld == null) {
            return "";
        } else {
            DecimalFormat format = new DecimalFormat("0.00");
            // 10 ^ ((-49 - rssi + 5.34) / 21.5)
            double res = Math.pow(10.0, (-49.0 - rssiOld + 5.34) / 21.5);
            return format.format(res);
        }
    }
}
