/*
 * Footer click handler that, unless a patch redirect takes the call, makes the given
 * today's-medication fragment reload its eaten list, the same action as the other today click
 * listener.
 */
package com.syvovio.health.medication;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MedicationTodayFooterClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final MedicationOfTodayFragement fragment;
  
  MedicationTodayFooterClickListener(MedicationOfTodayFragement fragement)
  {
    this.fragment = fragement;
  }
  
  public final void onClick(View view)
  {
    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 3103, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 3103, new Class[] { View.class }, Void.TYPE);
    } else {
      // The fragment reference is fixed at construction, so the listener always acts on the
      // fragment it was built with.
      this.fragment.loadTodayEatenList();
    }
  }
}
