/*
 * Handles a hospital choice from hospitalSpinner. If the package adapter already has a hospital
 * id, the chosen id differs and packages are listed, it shows a toast and a confirm dialog instead
 * of applying the choice. The confirm button hands the choice to HospitalChangeConfirmListener. In
 * every other case, the hospital's description and id go straight to hospitalView, reverEntity and
 * packageAdapter.
 */
package com.syvovio.health.examination;

import com.syvovio.health.R;
import com.syvovio.health.view.SpinnerOnItemSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalSpinnerListener implements SpinnerOnItemSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointCompanyExaActivity activity;

    HospitalSpinnerListener(AppointCompanyExaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1474, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1474, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The hospital spinner's adapter must hold ExaminationSpinnerEntity items, or this cast
        // fails.
        ExaminationSpinnerEntity hospital = (ExaminationSpinnerEntity) this.activity.hospitalSpinner.getmAdapter().getItem(position);
        // Switching to another hospital while packages are selected asks before clearing them
        if ((this.activity.packageAdapter.getHospitalId() != null) && (hospital.getId() != this.activity.packageAdapter.getHospitalId().intValue()) && (this.activity.packageAdapter.getData() != null) && (this.activity.packageAdapter.getData().size() > 0)) {
            // Example: the adapter holds id 3 with two packages and the user picks id 5, so the
            // toast and dialog appear. Picking 3 again, or any id with a null or empty package
            // list, goes to the direct update below.
            this.activity.showToast("选择不同医院，套餐将清空");
            this.activity.showTwoButtonMessageDialog(this.activity.getResources().getString(R.string.exchange_hospital_title),
                    this.activity.getResources().getString(R.string.exchange_hospital), "确定",
                    new HospitalChangeConfirmListener(this, hospital), "取消", null);
            // Returning here keeps the old hospital in every field. The cancel button has a null
            // listener, so cancelling changes nothing.
            return;
        }
        // The first selection, while the adapter's hospital id is still null, always lands here.
        this.activity.hospitalView.setText(hospital.toDescription());
        this.activity.reverEntity.setHospitalId(hospital.getId());
        this.activity.packageAdapter.setHospitalId(hospital.getId());
    }
}
