/*
 * Forwards a tap on a registration row's cancel control to RegistrationAdapter.cancelListener,
 * passing the row position fixed at construction. When a Robust patch is installed, the patch
 * handles the click instead.
 */
package com.syvovio.health.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CancelAppointmentClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RegistrationAdapter adapter;
    final int position;

    CancelAppointmentClickListener(RegistrationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 163, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 163, new Class[]{View.class}, Void.TYPE);
        } else {
            // There is no null check here, so setOnClickCancelAppointment must have run before any
            // tap arrives.
            this.adapter.cancelListener.onClickCancelAppointment(this.position);
        }
    }
}
