/*
 * Confirms a value picked on the fragment's wheel for one row of an expandable list. It closes the
 * input popup, divides the wheel value by scale, and writes the result as a string either to a
 * group value (kind 0) or to one child of that group (kind 1). It then sets the list on secondStep
 * and refreshes the adapter.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.syvovio.health.goutevaluation.db.GoutScaleValue;
import com.syvovio.health.goutevaluation.db.GoutScaleValueDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScaleValueSelectListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EvaMounthlyFragmentTwo fragment;
    final int childIndex;
    final int groupIndex;
    /**
     * kind 0 writes to scaleValues at groupIndex and ignores childIndex; kind 1 writes to child
     * childIndex of that group; any other kind changes no value but still saves and refreshes.
     */
    final int kind;

    ScaleValueSelectListener(EvaMounthlyFragmentTwo fragment, int kind, int groupIndex, int childIndex) {
      this.fragment = fragment;
      this.kind = kind;
      this.groupIndex = groupIndex;
      this.childIndex = childIndex;
    }

    public void onClick(View view) {
      if (!PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 2310, new Class[] { View.class }, Void.TYPE)) {
        if (this.fragment.inputPopWindow.isShowing())
          this.fragment.inputPopWindow.dismiss();
        // Example: a wheel value of 125 with a scale of 10 stores "12.5".
        float f = this.fragment.tuneWheelView.getValue() / this.fragment.scale;
        switch (this.kind) {
        case 0:
          ((GoutScaleValue)this.fragment.scaleValues.get(this.groupIndex)).setValue(String.valueOf(f));
          break;
        case 1:
          ((GoutScaleValueDetail)((GoutScaleValue)this.fragment.scaleValues.get(this.groupIndex)).getKidList().get(this.childIndex)).setValue(String.valueOf(f));
          break;
        default:
          break;
        }
        // The list is pushed back into secondStep before the adapter refresh, so saved and shown
        // data match.
        this.fragment.secondStep.setValueList(this.fragment.scaleValues);
        this.fragment.scaleAdapter.notifyDataSetChanged();
        return;
      }
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 2310, new Class[] { View.class }, Void.TYPE);
    }
  }
