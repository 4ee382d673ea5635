/*
 * Switches SelfTestingActivity's tab when a broadcast arrives. A true UP_SCALE extra, as
 * TestScoreActivity sends after a successful submit, selects the current-test tab 0; a missing or
 * false extra selects the history tab 1. setTabHighlight runs before selectTab so colors and
 * fragment change together.
 */
package com.syvovio.health.healthtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 根据量表提交结果切换Tab.
 */
public class SelfTestingUpScaleReceiver extends BroadcastReceiver {
    /**
     * Owning activity; setTabHighlight is package-private, so this receiver has to stay in the
     * same package.
     */
    final SelfTestingActivity activity;

    SelfTestingUpScaleReceiver(SelfTestingActivity activity) {
        this.activity = activity;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 2812, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 2812, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        if (intent.getBooleanExtra("UP_SCALE", false)) {
            activity.setTabHighlight(0);
            activity.selectTab(0);
        } else {
            activity.setTabHighlight(1);
            activity.selectTab(1);
        }

    }

}
