/*
 * Runnable that AnalyticsHelper.init runs on a new thread to fill AnalyticsHelper.pageMappings
 * from the XML properties resource pagename_properties.
 */
package com.syvovio.health.util;

import android.content.Context;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.Properties;

public final class PageMappingLoader implements Runnable {

    // Set by the Robust hot-fix runtime when a patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;

    PageMappingLoader(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4863, new Class[0], Void.TYPE);
            return;
        }
        // The table is published before loading, so a page call during the load may find entries
        // missing and report the raw name instead.
        AnalyticsHelper.pageMappings = new Properties();
        try {
            InputStream in = this.context.getResources().openRawResource(R.raw.pagename_properties);
            AnalyticsHelper.pageMappings.loadFromXML(in);
            in.close();
        } catch (Exception e) {
            new StringBuilder("load page mapping properties failed: ").append(e.getMessage());
        }
    }
}
