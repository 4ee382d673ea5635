/*
 * Click handler that reloads the reservation list. It asks the fragment's model for the
 * reservations of the user id held by the Cache singleton. Nothing comes back to this listener; it
 * only starts the request.
 */
package com.syvovio.health.appointment;

import android.view.View;

import com.syvovio.health.cache.Cache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReservationRefreshClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ExaminateFragment fragment;

    ReservationRefreshClickListener(ExaminateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 324,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 324,
                    new Class[]{View.class}, void.class);
            return;
        }
        // The user id is read at click time, so a user change between clicks is picked up.
        fragment.model.getReservationList(Cache.getInstance().getUserId());
    }

}
