/*
 * Forwards a tap on a hospital row's navigate button to the adapter's callback, passing that
 * hospital's coordinates. The listener keeps the adapter and hospital it was constructed with.
 */
package com.syvovio.health.adapter;

import android.view.View;

import com.syvovio.health.room.Hospital;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Navigation button handler; passes the hospital's longitude first, then its latitude, both as
 * strings.
 */
public final class HospitalNavigateListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    HospitalNavigateListener(final HospitalAdapter adapter, final Hospital hospital) {
        this.adapter = adapter;
        this.hospital = hospital;
    }
    
    final HospitalAdapter adapter;
    final Hospital hospital;
    
    @Override
    public final void onClick(View view) {
        // When PatchProxy.isSupport accepts the call, accessDispatch handles it and the method
        // returns here without invoking the callback.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 103, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 103,
                    new Class[]{View.class}, void.class);
            return;
        }
        // Only a null callback is guarded; the cast in the adapter constructor always sets it.
        if (adapter.callback != null) {
            adapter.callback.goThere(String.valueOf(hospital.getLng()), String.valueOf(hospital.getLat()));
        }
    }
}
