/*
 * Removes one package row from AppointCompanyExaActivity's PackageAdapter when its remove control
 * is clicked, then redraws the list.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ComPackageRemoveListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointCompanyExaActivity.PackageAdapter adapter;
    /**
     * The package is captured when the listener is created. It is removed by object through
     * List.remove(Object), so the removal still hits it after other rows shift.
     */
    final ComPackage comPackage;

    ComPackageRemoveListener(AppointCompanyExaActivity.PackageAdapter adapter, ComPackage comPackage) {
        this.adapter = adapter;
        this.comPackage = comPackage;
    }

    @Override
    public final void onClick(View v) {
        // Patch dispatch, index 1475.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1475, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1475, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.adapter.mData.remove(this.comPackage);
        // The list view only reflects the removal after this notification.
        this.adapter.notifyDataSetChanged();
    }
}
