/*
 * Delivers analysis results to a BaseMonitorActivity on the handler's thread. A message whose what
 * is 10001 has its obj turned into text and passed to updateAnalysisResult; every other message is
 * dropped.
 */
package com.syvovio.health.monitor;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AnalysisResultHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseMonitorActivity activity;

    AnalysisResultHandler(BaseMonitorActivity monitorActivity) {
        this.activity = monitorActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3339, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3339, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case 10001:
                // Concatenating with an empty string yields the text "null" for a null obj instead
                // of throwing.
                this.activity.updateAnalysisResult("" + msg.obj);
                return;
            default:
                return;
        }
    }
}
