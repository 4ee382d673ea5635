/*
 * Opens the doctor detail screen for one service packet, passing the entry code 1001, the packet's
 * doctor id and the whole packet summary as extras.
 */
package com.syvovio.health.adapter;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.consult.PriviteDoctorDetailActivity;
import com.syvovio.health.db.domain.MyPacketSummay;

public final class DoctorClickListener implements android.view.View.OnClickListener {

    final MyServicePacketAdapter adapter;
    final MyPacketSummay summary;

    DoctorClickListener(MyServicePacketAdapter adapter, MyPacketSummay summay) {
        this.adapter = adapter;
        this.summary = summay;
    }

    @Override
    public final void onClick(View v) {
        // 显示医生详情界面
        if(summary != null) {
            // Reached only for a non-null summary, so getDoctorId is never called on null; with a
            // null summary the click does nothing.
            Intent intent = new Intent(adapter.context, PriviteDoctorDetailActivity.class);
            intent.putExtra("EXTRA_ENTRY", 1001);
            intent.putExtra("EXTRA_DOCTOR_ID", summary.getDoctorId());
            intent.putExtra("EXTRA_MY_PACKET_DETAIL", summary);
            adapter.context.startActivity(intent);
        }
    }

}
