/*
 * Handles taps on doctor items in the main fragment by picking an adapter from the type code,
 * fetching the doctor at the tapped position and opening DoctorDetailActivity for that doctor.
 * Only a reference to the fragment is kept, so the adapters are read from the fragment at click
 * time rather than held here.
 */
package com.syvovio.health;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.adapter.DoctorRecyclerAdapter;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.db.domain.Doctor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The type Main fragment doctor click listener.
 */
public final class MainFragmentDoctorClickListener implements DoctorRecyclerAdapter.OnDoctorItemClickListener {

    final MainFragment fragment;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Instantiates a new Main fragment doctor click listener.
     *
     * @param fragment the fragment
     */
    MainFragmentDoctorClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDoctorItemClick(View view, int position, int type) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(position), new Integer(type)}, this, changeQuickRedirect, false, 2928, new Class[]{View.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(position), new Integer(type)}, this, changeQuickRedirect, false, 2928, new Class[]{View.class, int.class, int.class}, Void.TYPE);
            return;
        }
        String str = fragment.className;
        new StringBuilder("onDoctorItemClick type=").append(type);
        // A type of 12 reads from consultExpertAdapter, and every other type value falls back to
        // expertAdapter.
        Doctor doctor = type == 12 ? fragment.consultExpertAdapter.getData(position) : fragment.expertAdapter.getData(position);
        // When no doctor comes back for the position, no activity is started.
        if (doctor != null) {
            Intent intent = new Intent(fragment.getActivity(), DoctorDetailActivity.class);
            // Only the doctor's id goes into the intent, together with the fixed entry code 4000
            // under EXTRA_ENTRY.
            intent.putExtra("EXTRA_DOCTOR_ID", doctor.getId());
            intent.putExtra("EXTRA_ENTRY", 4000);
            fragment.startActivity(intent);
        }
    }
}
