/*
 * Opens the dose input window for the medication row whose label was clicked, finding the row's
 * position through the label's tag.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;
import android.widget.TextView;

import com.syvovio.health.db.domain.MedicationPlan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DoseClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EvaMounthlyFragmentThree fragment;
    final TextView label;

    DoseClickListener(EvaMounthlyFragmentThree fragment, TextView label) {
      this.fragment = fragment;
      this.label = label;
    }

    public void onClick(View view) {
      if (!PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 2296, new Class[] { View.class }, Void.TYPE)) {
        // The entry comes from the label's tag, not from the clicked view, so label must carry
        // that row's MedicationPlan.Details.
        MedicationPlan.Details details = (MedicationPlan.Details)this.label.getTag();
        // indexOf returns -1 if the entry is no longer in drugDetails, and that -1 is passed to
        // showDoseInputWindow unchanged.
        int i = this.fragment.drugDetails.indexOf(details);
        this.fragment.showDoseInputWindow(view, i);
        return;
      }
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 2296, new Class[] { View.class }, Void.TYPE);
    }
  }
