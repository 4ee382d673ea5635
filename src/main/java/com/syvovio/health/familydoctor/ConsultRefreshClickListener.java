/*
 * Reloads the consult conversations of a FamilyDoctorConsultFragment when a view is clicked. The
 * listener keeps the fragment it was built with and calls its refresh method on each click, unless
 * a Robust patch takes over.
 */
package com.syvovio.health.familydoctor;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that reloads the fragment's consult conversations.
 */
public final class ConsultRefreshClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; every click acts on this same fragment.
     */
    final FamilyDoctorConsultFragment fragment;

    ConsultRefreshClickListener(FamilyDoctorConsultFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        // When a Robust patch covers this index, the refresh below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2075, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2075, new Class[]{View.class}, Void.TYPE);
            return;
        }

        fragment.refreshConversations();
    }
}
