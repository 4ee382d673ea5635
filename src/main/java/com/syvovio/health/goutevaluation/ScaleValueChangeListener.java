/*
 * While a value input window changes, shows the wheel value divided by the fragment's scale in the
 * given text view.
 */
package com.syvovio.health.goutevaluation;

import android.widget.TextView;

import com.syvovio.health.view.GoutValueInputPopWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScaleValueChangeListener implements GoutValueInputPopWindow.onValueChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EvaMounthlyFragmentTwo fragment;

    ScaleValueChangeListener(EvaMounthlyFragmentTwo fragment) {
      this.fragment = fragment;
    }

    public void onValueChange(TextView textView, float value) {
      if (!PatchProxy.isSupport(new Object[] { textView, Float.valueOf(value) }, this, changeQuickRedirect, false, 2309, new Class[] { TextView.class, Float.TYPE }, Void.TYPE)) {
        // With a scale of 10, a value of 37 shows "3.7"; scale is read again on each change, and a
        // scale of 0 gives Infinity or NaN instead of throwing.
        textView.setText(String.valueOf(value / this.fragment.scale));
        return;
      }
      PatchProxy.accessDispatch(new Object[] { textView, Float.valueOf(value) }, this, changeQuickRedirect, false, 2309, new Class[] { TextView.class, Float.TYPE }, Void.TYPE);
    }
  }
