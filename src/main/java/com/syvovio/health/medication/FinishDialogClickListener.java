/*
 * Closes the screen behind a MedicationApplyGuide when a button of its dialog is pressed.
 */
package com.syvovio.health.medication;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FinishDialogClickListener implements
        DialogInterface.OnClickListener {
    final MedicationApplyGuide guide;
    
    FinishDialogClickListener(MedicationApplyGuide guide) {
        this.guide = guide;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Robust's PatchProxy takes over the call when a patch for this method is loaded;
        // otherwise the body below runs.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3028, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3028, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // which is not checked, so every button wired to this listener finishes the guide's
            // activity the same way.
            guide.getActivity().finish();
        }
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
