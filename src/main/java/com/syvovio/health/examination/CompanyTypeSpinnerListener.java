/*
 * Applies a company-type choice from companyTypeSpinner. The chosen entry's description is shown
 * in companyClassView and saved as the company type on the activity's reservation entity.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerEntity;
import com.syvovio.health.view.SpinnerOnItemSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CompanyTypeSpinnerListener implements SpinnerOnItemSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointCompanyExaActivity activity;

    CompanyTypeSpinnerListener(AppointCompanyExaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        // When a patch exists for index 1471, it handles the selection and this body does not run.
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1471, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1471, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // position must be a valid index into companyTypeSpinner's adapter.
        String str = ((SpinnerEntity) this.activity.companyTypeSpinner.getmAdapter().getItem(position)).toDescription();
        this.activity.companyClassView.setText(str);
        // The entity keeps the description text itself, the same string placed in
        // companyClassView.
        this.activity.reverEntity.setCompanyType(str);
    }
}
