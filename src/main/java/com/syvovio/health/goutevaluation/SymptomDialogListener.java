/*
 * Confirm handler that hands the exact TextView and symptom entity captured when it was built to
 * information.deleteSymptom. The which argument is not checked, so any button given this listener
 * deletes.
 */
package com.syvovio.health.goutevaluation;

import android.content.DialogInterface;
import android.widget.TextView;

import com.syvovio.health.goutevaluation.db.GoutMultiplySymptomEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Dialog confirm handler that deletes the chosen comorbidity entity and its count view.
 */
public final class SymptomDialogListener implements DialogInterface.OnClickListener {

    final GoutBaseInformation information;
    /**
     * This view is paired with entity, and deleteSymptom receives the two together.
     */
    final TextView view;
    final GoutMultiplySymptomEntity entity;

    SymptomDialogListener(GoutBaseInformation information, TextView view, GoutMultiplySymptomEntity entity) {
        this.information = information;
        this.view = view;
        this.entity = entity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2355, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2355, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            information.deleteSymptom(view, entity);
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
