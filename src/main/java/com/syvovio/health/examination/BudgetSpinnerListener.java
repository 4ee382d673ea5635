package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerEntity;
import com.syvovio.health.view.SpinnerOnItemSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Copies the chosen budget item's description to the display view and to the reservation entity,
 * so both stay the same.
 */
public final class BudgetSpinnerListener implements SpinnerOnItemSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointCompanyExaActivity activity;

    BudgetSpinnerListener(AppointCompanyExaActivity paramAppointCompanyExaActivity) {
        this.activity = paramAppointCompanyExaActivity;
    }

    @Override
    public final void onItemClick(int paramInt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt)}, this, changeQuickRedirect, false, 1470, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt)}, this, changeQuickRedirect, false, 1470, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // paramInt must be a valid index into the spinner adapter's items.
        String str = ((SpinnerEntity) this.activity.budgetSpinner.getmAdapter().getItem(paramInt)).toDescription();
        this.activity.budgetView.setText(str);
        this.activity.reverEntity.setBudegt(str);
    }
}
