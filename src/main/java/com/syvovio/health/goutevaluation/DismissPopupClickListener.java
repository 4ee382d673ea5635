/*
 * Closes the owner's settings popup on click; nothing happens if the popup was never created or is
 * already hidden.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissPopupClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainGoutEvaluate owner;

    DismissPopupClickListener(MainGoutEvaluate owner) {
      this.owner = owner;
    }

    public void onClick(View view) {
      if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2488, new Class[]{View.class}, Void.TYPE)) {
        // settingPopup is checked for null first, so a click before the popup exists does not
        // throw; dismiss is called only while it is showing.
        if ((this.owner.settingPopup != null) && (this.owner.settingPopup.isShowing()))
          this.owner.settingPopup.dismiss();
        return;
      }
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2488, new Class[]{View.class}, Void.TYPE);
    }
  }
