/*
 * Click handler that limits or lifts the number of items shown by the fragment's
 * personalServiceAdapter. It chooses between the two by the Boolean stored as the clicked view's
 * tag.
 */
package com.syvovio.health;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The type Display count toggle listener.
 */
public final class DisplayCountToggleListener implements View.OnClickListener {

    final MainFragment fragment;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Instantiates a new Display count toggle listener.
     *
     * @param fragment the fragment
     */
    DisplayCountToggleListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // When PatchProxy reports a replacement for this method, the call goes through
        // accessDispatch and the local logic below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2929, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2929, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The tag must hold a Boolean, since a null tag throws when unboxed. Tag false sets a
        // count of 2, and tag true sets -1.
        if (Boolean.valueOf(!((Boolean) view.getTag()).booleanValue()).booleanValue()) {
            fragment.personalServiceAdapter.setDisplayCount(2);
        } else {
            fragment.personalServiceAdapter.setDisplayCount(-1);
        }
    }
}
