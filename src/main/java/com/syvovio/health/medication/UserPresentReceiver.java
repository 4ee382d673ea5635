/*
 * Receives a system or app broadcast and, whatever its content, calls
 * MedicationAlarmService.openItself with the receiving context and 1532. The intent is never read.
 */
package com.syvovio.health.medication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserPresentReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = UserPresentReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 3200, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 3200, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else {
            MedicationAlarmService.openItself(context, 1532);
        }
    }
}
