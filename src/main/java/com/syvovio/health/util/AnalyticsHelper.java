/*
 * Wraps the MobclickAgent analytics calls so screens are reported under readable names. init
 * applies the SDK settings and starts a worker thread that fills pageMappings from an XML
 * resource. onResume and onPause forward activity lifecycle events. onPageStart and onPageEnd pass
 * each name through mapPageName first, which reports the raw name while the table is unloaded or
 * has no entry for it.
 */
package com.syvovio.health.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

public final class AnalyticsHelper {

    // Set by the Robust hot-fix runtime when a patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lookup table shared with PageMappingLoader, which assigns it from its worker thread; null
     * means loading was never started.
     */
    static Properties pageMappings;

    public static void init(Context context) {
        // When a Robust patch covers this method, PatchProxy runs the patch and the whole body,
        // settings included, is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4865, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4865, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Loading starts only while pageMappings is null; the loader assigns it as its first step,
        // so later init calls do not start another load.
        if (pageMappings == null) {
            // The loader start is patchable on its own, so a patch here replaces just that step
            // and the settings below still apply.
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4864, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4864, new Class[]{Context.class}, Void.TYPE);
            } else {
                new Thread(new PageMappingLoader(context)).start();
            }
        }
        // Automatic activity page tracking is turned off, so pages appear only through onPageStart
        // and onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        // 60000 ms: returning within one minute continues the same session.
        MobclickAgent.setSessionContinueMillis(60000L);
        MobclickAgent.setDebugMode(true);
        AnalyticsConfig.enableEncrypt(true);
    }

    public static void onResume(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4866, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4866, new Class[]{Context.class}, Void.TYPE);
        } else {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4867, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4867, new Class[]{Context.class}, Void.TYPE);
        } else {
            MobclickAgent.onPause(context);
        }
    }

    public static void onPageStart(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, null, changeQuickRedirect, true, 4868, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageName}, null, changeQuickRedirect, true, 4868, new Class[]{String.class}, Void.TYPE);
        } else {
            MobclickAgent.onPageStart(mapPageName(pageName));
        }
    }

    public static void onPageEnd(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, null, changeQuickRedirect, true, 4869, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageName}, null, changeQuickRedirect, true, 4869, new Class[]{String.class}, Void.TYPE);
        } else {
            MobclickAgent.onPageEnd(mapPageName(pageName));
        }
    }

    // Falls back to the given name when no mapping is loaded or found.
    private static String mapPageName(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, null, changeQuickRedirect, true, 4870, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pageName}, null, changeQuickRedirect, true, 4870, new Class[]{String.class}, String.class);
        }
        String mapping = null;
        if (pageMappings != null) {
            mapping = pageMappings.getProperty(pageName);
        }
        // isEmpty covers both a missing key (null from getProperty) and an empty value; e.g. with
        // no entry for "Foo", "Foo" itself is reported.
        if (TextUtils.isEmpty(mapping)) {
            new StringBuilder("Can't found mapping name: ").append(pageName);
            mapping = pageName;
        }
        new StringBuilder().append(pageName).append(" -> ").append(mapping);
        return mapping;
    }
}
