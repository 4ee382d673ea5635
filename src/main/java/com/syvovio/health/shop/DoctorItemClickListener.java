/*
 * Opens the doctor detail screen for the tapped row of a service packet's doctor list. The doctor
 * comes from the adapter at the clicked position, and its id is passed as an extra, so the detail
 * screen loads by id and not from a passed object.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.db.domain.Doctor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DoctorItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SaleServicePacketDetailActivity activity;

    final SaleServicePacketDetailActivity.DoctorAdapter adapter;

    DoctorItemClickListener(SaleServicePacketDetailActivity saleServicePacketDetailActivity, SaleServicePacketDetailActivity.DoctorAdapter doctorAdapter) {
        this.activity = saleServicePacketDetailActivity;
        this.adapter = doctorAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 4392, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 4392, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // position is used directly as the adapter index, so the list must have no header rows
            // shifting the positions.
            Doctor doctor = this.adapter.getItem(position);
            Intent intent = new Intent(this.activity, DoctorDetailActivity.class);
            // EXTRA_ENTRY tells the detail screen which caller opened it; 4000 is the value this
            // listener always sends.
            intent.putExtra("EXTRA_ENTRY", 4000);
            intent.putExtra("EXTRA_DOCTOR_ID", doctor.getId());
            this.activity.startActivity(intent);
        }
    }

}
