package com.syvovio.health.goutevaluation;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the confirm button of a dialog. In text mode it passes the non-empty text to the
 * activity. Otherwise it goes back to the step that failed validation, when that step is between 0 and 3.
 */
public final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GoutEvaMounthlyActivity activity;
    final boolean textMode;
    final String text;
    
    ConfirmDialogListener(GoutEvaMounthlyActivity activity, boolean textMode, String text) {
        this.activity = activity;
        this.textMode = textMode;
        this.text = text;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2432, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2432, new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        if (textMode) {
            if (!TextUtils.isEmpty(text)) {
                activity.saveSteps(text);
            }
        } else if ((activity.validationErrorType >= 0) && (activity.validationErrorType < 4)) {
            activity.selectStep(activity.validationErrorType, true);
        }
        // The dialog is dismissed on every path, including when nothing else was done.
        dialog.dismiss();
    }
}
