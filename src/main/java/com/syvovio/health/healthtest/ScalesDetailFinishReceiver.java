/*
 * Finishes the owning TestScalesDetailActivity on any broadcast it receives; that activity
 * registers it for the "CurrentTestActivity" action and unregisters it in onDestroy.
 */
package com.syvovio.health.healthtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 关闭当前页面
 */
public class ScalesDetailFinishReceiver extends BroadcastReceiver {
    /**
     * Activity to close, set once by the package-private constructor.
     */
    final TestScalesDetailActivity activity;

    ScalesDetailFinishReceiver(TestScalesDetailActivity activity) {
        this.activity = activity;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When a redirect is installed, the call is dispatched there and the activity is not
        // finished here.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 2820, new Class[]{Context.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 2820, new Class[]{Context.class, Intent.class}, void.class);
            return;
        }
        activity.finish();
    }

}
