/*
 * Schedules a Runnable to run on a view's next animation frame.
 */
package com.syvovio.health.util;

import android.annotation.TargetApi;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * View.postOnAnimation exists from API 16 on; this annotation only silences lint, so callers on
 * older versions must not reach this method.
 */
@TargetApi(16)
public final class ViewPostUtils {

    // Set by the Robust hot-fix runtime when a patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void postOnAnimation(View view, Runnable action) {
        if (PatchProxy.isSupport(new Object[]{view, action}, null, changeQuickRedirect, true, 4862, new Class[]{View.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, action}, null, changeQuickRedirect, true, 4862, new Class[]{View.class, Runnable.class}, Void.TYPE);
            return;
        }
        // The action runs once, on the UI thread, at the next animation step.
        view.postOnAnimation(action);
    }
}
