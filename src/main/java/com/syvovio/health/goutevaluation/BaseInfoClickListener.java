/*
 * Dialog button listener that opens the GoutBaseInformation screen from the owning
 * MainGoutEvaluate whenever the button is pressed; it ignores the dialog and the button index.
 */
package com.syvovio.health.goutevaluation;

import android.content.DialogInterface;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BaseInfoClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainGoutEvaluate owner;

    BaseInfoClickListener(MainGoutEvaluate owner) {
      this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
      // A redirect found through changeQuickRedirect replaces the body, and accessDispatch
      // receives the dialog and the boxed index.
      if (!PatchProxy.isSupport(new Object[] { dialog, Integer.valueOf(which) }, this, changeQuickRedirect, false, 2489, new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE)) {
        // The owner acts as the Context for this explicit Intent, and the new screen is started
        // from it.
        Intent intent = new Intent(this.owner, GoutBaseInformation.class);
        this.owner.startActivity(intent);
        return;
      }
      PatchProxy.accessDispatch(new Object[] { dialog, Integer.valueOf(which) }, this, changeQuickRedirect, false, 2489, new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE);
    }
  }
