/*
 * Click listener that calls loadRecords(0) on its MedicationRecordFragement. When
 * PatchProxy.isSupport accepts a patch registered in changeQuickRedirect, the patch runs instead.
 */
package com.syvovio.health.medication;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click listener that reloads medication records from the first page, index 0.
 */
public final class RecordRefreshClickListener
  implements View.OnClickListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Kept from construction, so a click always acts on this fragment.
   */
  final MedicationRecordFragement fragment;
  
  RecordRefreshClickListener(MedicationRecordFragement fragement)
  {
    this.fragment = fragement;
  }
  
  public final void onClick(View view)
  {
    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 3133, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 3133, new Class[] { View.class }, Void.TYPE);
    } else {
      // Passing 0 restarts paging instead of loading the next page.
      this.fragment.loadRecords(0);
    }
  }
}
