/*
 * Handles the button of a set-default dialog: asks the list activity's AddressModel to make the
 * held address the default for that activity's user, and shows a loading dialog only when the
 * request was started. The holder links the row's address to its adapter and activity.
 */
package com.syvovio.health.address;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetDefaultClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AddressListActivity.AddressListAdapter.AddressActionListener holder;

    SetDefaultClickListener(AddressListActivity.AddressListAdapter.AddressActionListener holder) {
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 192, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 192, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // setDefault reports whether a request was issued; on false no loading dialog is shown, so
        // nothing waits for a reply.
        if (this.holder.adapter.activity.addressModel.setDefault(this.holder.adapter.activity.userId, this.holder.address.getId())) {
            this.holder.adapter.activity.showLoadingDialog();
        }
    }
}
