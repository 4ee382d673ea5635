/*
 * Reacts to a choice in the budget spinner of AppointCompanyExaActivity. It takes the chosen
 * entry's description text, shows it in budgetView, and stores the same string as the budget on
 * the activity's reservation entity.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerEntity;
import com.syvovio.health.view.SpinnerOnItemSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BudgetSpinnerListener implements SpinnerOnItemSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointCompanyExaActivity activity;

    BudgetSpinnerListener(AppointCompanyExaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        // A patch registered for index 1470 takes over the click, and the lines below are skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1470, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1470, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // position must be a valid index into the spinner adapter's items.
        String str = ((SpinnerEntity) this.activity.budgetSpinner.getmAdapter().getItem(position)).toDescription();
        this.activity.budgetView.setText(str);
        // The entity receives the exact string just displayed, so the shown and saved budget match
        // after this call.
        this.activity.reverEntity.setBudegt(str);
    }
}
