/*
 * Applies a choice from the relation popup. It looks up the chosen SpinnerEntity by position,
 * shows its description in relationText, and stores a relationship code on the edit activity.
 */
package com.syvovio.health;

import com.syvovio.health.view.SpinnerEntity;
import com.syvovio.health.view.SpinnerOnItemSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * emergency contact relation select listener.
 */
public final class EmergencyContactRelationSelectListener implements SpinnerOnItemSelectListener {
    @Override
    public final void onItemClick(int strid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(strid)}, this, changeQuickRedirect, false, 1408, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(strid)}, this, changeQuickRedirect, false, 1408, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The popup adapter's items must be SpinnerEntity, otherwise this cast throws.
            SpinnerEntity tp = (SpinnerEntity) activity.relationPopup.getmAdapter().getItem(strid);
            String rlt = tp.toDescription();
            activity.relationText.setText(rlt);
            // The stored code is one-based: position 0 becomes relationship 1, and position 4
            // becomes 5.
            activity.relationship = strid + 1;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param editActivity emergency contact edit activity
     */
    EmergencyContactRelationSelectListener(final EmergencyContactEditActivity editActivity) {
        super();
        activity = editActivity;
    }

    /**
     * activity
     */
    final EmergencyContactEditActivity activity;
}
