/*
 * Turns a checkbox toggle on a medication guide row into a plan request. It finds the row's data
 * in the adapter's list through the view holder's position. It then shows a loading dialog and
 * asks the guide result's model to add or remove the first detail's advice from the plan.
 */
package com.syvovio.health.medication;

import android.widget.CompoundButton;

import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.MedicationGuideListData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AdviceCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final MedicationGuideResult.ResultAdapter adapter;
  final ListViewHolder positionSource;
  
  AdviceCheckedChangeListener(MedicationGuideResult.ResultAdapter resultAdapter, ListViewHolder viewHolder)
  {
    this.adapter = resultAdapter;
    this.positionSource = viewHolder;
  }
  
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // When PatchProxy reports a patch, the patch runs instead of this body; the boolean is passed
    // to it boxed as a Byte of 1 or 0.
    if (PatchProxy.isSupport(new Object[] { button, new Byte(isChecked ? (byte)1 : (byte)0) }, this, changeQuickRedirect, false, 3064, new Class[] { CompoundButton.class, Boolean.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { button, new Byte(isChecked ? (byte)1 : (byte)0) }, this, changeQuickRedirect, false, 3064, new Class[] { CompoundButton.class, Boolean.TYPE }, Void.TYPE);
    }
    else if ((this.adapter.mData != null) && (this.positionSource.getPosition() >= 0) && (this.positionSource.getPosition() <= this.adapter.mData.size() - 1))
    {
      // Reached only when mData is non-null and the position lies in 0..size-1, so a position of
      // -1 does nothing instead of indexing the list.
      MedicationGuideListData data = (MedicationGuideListData)this.adapter.mData.get(this.positionSource.getPosition());
      String tag = this.adapter.medicationGuideResult.className;
      new StringBuilder().append("onCheckedChanged isChecked:").append(isChecked).append(" adviceId:").append(data.getDetailList().get(0).getAdviceId());
      // A request goes out only when the toggle differs from the stored flag: checking a row with
      // getAddToPlan() 0 sends 1, unchecking a row at 1 sends 0, and any other pair sends nothing.
      // The detail list must hold at least one entry.
      if (isChecked)
      {
        if (data.getAddToPlan() == 0)
        {
          this.adapter.medicationGuideResult.showLoadingDialog();
          this.adapter.medicationGuideResult.model.adviceDrugPlan(data.getDetailList().get(0).getAdviceId(), 1);
        }
      }
      else if (data.getAddToPlan() == 1)
      {
        this.adapter.medicationGuideResult.showLoadingDialog();
        this.adapter.medicationGuideResult.model.adviceDrugPlan(data.getDetailList().get(0).getAdviceId(), 0);
      }
    }
  }
}
