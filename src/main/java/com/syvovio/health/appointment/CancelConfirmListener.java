/*
 * Runs when the user confirms the cancel: shows the activity's loading dialog and asks the
 * fragment's MyAppointmentModel to cancel the appointment at the recorded row. The fragment's
 * onSuccess or onFailure later dismisses that dialog, and on success updates the row.
 */
package com.syvovio.health.appointment;

import android.content.DialogInterface;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.db.domain.RegistrationItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 确认取消预约
 */
public final class CancelConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CancelAppointmentListener parent;

    CancelConfirmListener(CancelAppointmentListener cancelAppointmentListener) {
        this.parent = cancelAppointmentListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 427, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 427, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The cast assumes the hosting activity is a BaseActivity.
            BaseActivity baseActivity = (BaseActivity) this.parent.fragment.getActivity();
            baseActivity.showLoadingDialog();
            // Uses the cancelPosition that CancelAppointmentListener stored, so a row must still
            // sit at that index in items when the user confirms.
            RegistrationItemData itemData = this.parent.fragment.items.get(this.parent.fragment.cancelPosition);
            MyAppointmentModel appointmentModel = this.parent.fragment.appointmentModel;
            appointmentModel.cancelAppointment(itemData.getId());
        }
    }
}
