/*
 * Forwards local broadcasts with the action "action.medication.record.data.change" to its fragment
 * as a full reload through onRefresh(true). The fragment creates it as a field, registers it in
 * onCreate and unregisters it in onDestroy. Any other action that reaches it is ignored.
 */
package com.syvovio.health.medication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MedicationRecordChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment is fixed at construction and held for the receiver's whole life.
     */
    final MedicationRecordFragement fragement;

    MedicationRecordChangeReceiver(MedicationRecordFragement fragement) {
        this.fragement = fragement;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 3132, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 3132, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else if (intent.getAction().equals("action.medication.record.data.change")) {
            // Passing true resets the paging flags and reloads from offset 0, replacing the list
            // instead of appending to it.
            this.fragement.onRefresh(true);
        }
    }
}
