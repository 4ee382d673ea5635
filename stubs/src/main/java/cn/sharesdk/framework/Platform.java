// Stand-in for ShareSDK's Platform (not served): a share target; sharing goes through the app's own share dialog.
package cn.sharesdk.framework;

public abstract class Platform {

    public static class ShareParams {
    }
}
