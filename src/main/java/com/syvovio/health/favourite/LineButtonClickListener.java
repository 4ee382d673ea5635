/*
 * Tab-bar listener for MyDoctorListActivity that switches the list to the pressed button's tab. It
 * calls loadTab with that tab id and without forcing a reload, so a tab that already holds doctors
 * is shown from memory.
 */
package com.syvovio.health.favourite;

import com.syvovio.health.view.LineAverageButtonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LineButtonClickListener implements LineAverageButtonView.OnLineAverageButtonListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyDoctorListActivity activity;

    LineButtonClickListener(MyDoctorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void OnLineAverageButtonClick(int id, String context, int pos) {
        if (PatchProxy.isSupport(new Object[]{id, context, pos}, this, changeQuickRedirect, false, 2223, new Class[]{int.class, String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, context, pos}, this, changeQuickRedirect, false, 2223, new Class[]{int.class, String.class, int.class}, Void.TYPE);
            return;
        }
        new StringBuilder("OnLineAverageButtonClick id:").append(id).append("  context:").append(context).append("  pos:").append(pos);
        // id is one of the string resource ids passed to setLineAverageButtonData in setupTabs,
        // which are also the keys of tabStates. With force false, a tab holding doctors is shown
        // with no request.
        activity.loadTab(id, false);
    }

}
