// Stand-in for umeng's AnalyticsConfig (analytics; the served versions lack enableEncrypt): records nothing.
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void enableEncrypt(boolean encrypt) {
    }
}
