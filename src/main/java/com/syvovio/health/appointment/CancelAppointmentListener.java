/*
 * Handles a row's cancel button in the appointment list. It records the row in the fragment's
 * cancelPosition and asks for confirmation in a dialog. The dialog's confirm button hands off to
 * CancelConfirmListener, which sends the cancel request.
 */
package com.syvovio.health.appointment;

import com.syvovio.health.R;
import com.syvovio.health.adapter.RegistrationAdapter;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 取消预约事件监听
 */
public final class CancelAppointmentListener implements RegistrationAdapter.OnCancelAppointmentListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RegistrationFragment fragment;

    CancelAppointmentListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClickCancelAppointment(int position) {
        // When a patch is installed for this method, PatchProxy runs it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 428, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 428, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Stored before the dialog opens because both the confirm handler and the later
            // CANCEL_APPOINTMENT response read this index; a newer cancel click overwrites it.
            this.fragment.cancelPosition = position;
            HealthAlertDialog.Builder builder = new HealthAlertDialog.Builder(fragment.getActivity()).setMessage("您确定要取消预约吗？").
                    setTitle("取消预约").setNegativeButton(R.string.str_cancel, null);
            CancelConfirmListener listener = new CancelConfirmListener(this);
            builder.setPositiveButton(R.string.str_sure, listener).create().show();
        }
    }
}
