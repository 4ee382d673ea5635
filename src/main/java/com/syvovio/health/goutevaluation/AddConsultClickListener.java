/*
 * Starts the consultation edit screen from the list activity with no extra on the Intent, unlike
 * the row click handler, which passes a record; request code 1002 lets the list activity's result
 * handling tell this case from a row edit (1001).
 */
package com.syvovio.health.goutevaluation;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AddConsultClickListener implements View.OnClickListener {

    final FutherConsulListActivity activity;

    AddConsultClickListener(FutherConsulListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // When PatchProxy reports a patch for this method, the patch runs instead.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2318, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2318, new Class[]{View.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(activity, FutherConsultEditActivity.class);
            activity.startActivityForResult(intent, 1002);
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
