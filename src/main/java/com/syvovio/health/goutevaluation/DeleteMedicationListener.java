/*
 * Removes the medication entry stored in the clicked view's tag from the fragment's drugDetails,
 * then redraws the list.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.syvovio.health.db.domain.MedicationPlan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeleteMedicationListener implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  final EvaMounthlyFragmentThree fragment;

  DeleteMedicationListener(EvaMounthlyFragmentThree fragment) {
    this.fragment = fragment;
  }

  public void onClick(View view) {
    if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2297, new Class[]{View.class}, Void.TYPE)) {
      // The view's tag must hold a MedicationPlan.Details, or this cast throws ClassCastException.
      MedicationPlan.Details details = (MedicationPlan.Details)view.getTag();
      this.fragment.drugDetails.remove(details);
      // renderDrugList runs after the removal, so the rows on screen match the shorter list.
      this.fragment.renderDrugList();
      return;
    }
    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2297, new Class[]{View.class}, Void.TYPE);
  }
}
