/*
 * Confirms a dose picked on the fragment's wheel: it closes the input window, stores half the
 * wheel value as the dose of the entry at position, and redraws the list.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.syvovio.health.db.domain.MedicationPlan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DoseConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EvaMounthlyFragmentThree fragment;
    final int position;

    /**
     * position is fixed when the listener is built, so it must still be a valid index into
     * drugDetails when confirm is pressed.
     */
    DoseConfirmClickListener(EvaMounthlyFragmentThree fragment, int position) {
      this.fragment = fragment;
      this.position = position;
    }

    public void onClick(View view) {
      if (!PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 2299, new Class[] { View.class }, Void.TYPE)) {
        if (this.fragment.valueInputWindow.isShowing())
          this.fragment.valueInputWindow.dismiss();
        // Each wheel unit is half a dose: a wheel value of 3 gives 1.5, which is stored as the
        // string "1.5".
        float f = this.fragment.tuneWheelView.getValue() / 2.0F;
        ((MedicationPlan.Details)this.fragment.drugDetails.get(this.position)).setDrugDose(String.valueOf(f));
        this.fragment.renderDrugList();
        return;
      }
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 2299, new Class[] { View.class }, Void.TYPE);
    }
  }
