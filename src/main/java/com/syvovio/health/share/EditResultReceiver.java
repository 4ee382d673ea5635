/*
 * Passes a FakeActivity result back to a BaseShareDialog: onResult takes the per-platform
 * parameter map stored under "editRes" and hands it to the host's shareDelegate.doShare. The host
 * is fixed at construction and is read only when a result arrives.
 */
package com.syvovio.health.share;

import cn.sharesdk.framework.Platform;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mob.tools.FakeActivity;

import java.util.HashMap;

public final class EditResultReceiver extends FakeActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseShareDialog shareHost;

    EditResultReceiver(BaseShareDialog host) {
        this.shareHost = host;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(HashMap<String, Object> res) {
        // Hot-patch hook: a loaded patch takes over the call when present
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, 4173, new Class[]{HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, 4173, new Class[]{HashMap.class}, Void.TYPE);
        } else if (res != null && res.containsKey("editRes")) {
            HashMap<Platform, HashMap<String, Object>> shareData = (HashMap<Platform, HashMap<String, Object>>) res.get("editRes");
            this.shareHost.shareDelegate.doShare(shareData);
        }
    }
}
