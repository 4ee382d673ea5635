/*
 * Opens HospitalDetailActivity for the hospital in the tapped row of a list in
 * HealthRoomListActivity, passing the hospital id as EXTRA_HOSPITAL_ID. PatchProxy may redirect
 * the call first.
 */
package com.syvovio.health.room;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.syvovio.health.appointment.HospitalDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthRoomListActivity activity;

    HospitalItemClickListener(HealthRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this,
                changeQuickRedirect, false, 4073,
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this,
                    changeQuickRedirect, false, 4073,
                    new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
            return;
        }
        Adapter adapter = adapterView.getAdapter();
        // The adapter must hold a Hospital at this position; any other type throws
        // ClassCastException here.
        Hospital hospital = (Hospital) adapter.getItem(position);
        // A null item at the position opens nothing and ends the call quietly.
        if (hospital != null) {
            Intent intent = new Intent(this.activity, HospitalDetailActivity.class);
            intent.putExtra("EXTRA_HOSPITAL_ID", hospital.getId());
            // The list activity is not finished, so Back returns to it, unlike the appointment
            // detail screen.
            this.activity.startActivity(intent);
        }
    }
}
