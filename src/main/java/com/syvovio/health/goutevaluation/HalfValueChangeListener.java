/*
 * While a value input window changes, shows half of the wheel value in the given text view; this
 * is the same halving that the dose confirm listener stores.
 */
package com.syvovio.health.goutevaluation;

import android.widget.TextView;

import com.syvovio.health.view.GoutValueInputPopWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HalfValueChangeListener implements GoutValueInputPopWindow.onValueChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EvaMounthlyFragmentThree owner;

    HalfValueChangeListener(EvaMounthlyFragmentThree owner) {
      this.owner = owner;
    }

    public void onValueChange(TextView textView, float value) {
      if (!PatchProxy.isSupport(new Object[] { textView, Float.valueOf(value) }, this, changeQuickRedirect, false, 2298, new Class[] { TextView.class, Float.TYPE }, Void.TYPE)) {
        // A value of 5 shows "2.5" and 4 shows "2.0", because String.valueOf on a float always
        // prints a decimal part.
        textView.setText(String.valueOf(value / 2.0F));
        return;
      }
      PatchProxy.accessDispatch(new Object[] { textView, Float.valueOf(value) }, this, changeQuickRedirect, false, 2298, new Class[] { TextView.class, Float.TYPE }, Void.TYPE);
    }
  }
