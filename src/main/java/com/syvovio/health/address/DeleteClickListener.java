/*
 * Handles the button of an address-deletion dialog: asks the list activity's AddressModel to
 * delete the held address for that activity's user, and shows a loading dialog only when the
 * request was started. The holder links the row's address to its adapter and activity.
 */
package com.syvovio.health.address;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AddressListActivity.AddressListAdapter.AddressActionListener holder;

    DeleteClickListener(AddressListActivity.AddressListAdapter.AddressActionListener holder) {
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 193, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 193, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // delete reports whether a request was issued; on false no loading dialog appears, so none
        // is left open.
        if (this.holder.adapter.activity.addressModel.delete(this.holder.adapter.activity.userId, this.holder.address.getId())) {
            this.holder.adapter.activity.showLoadingDialog();
        }
    }
}
