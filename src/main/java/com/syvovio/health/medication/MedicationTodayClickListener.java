/*
 * Click handler that makes the given today's-medication fragment reload its eaten list, unless a
 * patch redirect takes the call.
 */
package com.syvovio.health.medication;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MedicationTodayClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final MedicationOfTodayFragement fragment;
  
  MedicationTodayClickListener(MedicationOfTodayFragement fragement)
  {
    this.fragment = fragement;
  }
  
  public final void onClick(View view)
  {
    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 3102, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 3102, new Class[] { View.class }, Void.TYPE);
    } else {
      // Each click starts a fresh load, and this listener does not guard against repeated clicks.
      this.fragment.loadTodayEatenList();
    }
  }
}
