/*
 * Opens the medication guide for one service packet, passing the packet summary and a
 * StartFromMyServicePacket flag set to true.
 */
package com.syvovio.health.adapter;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.medication.MedicationGuide;

public final class MedicationGuideClickListener implements android.view.View.OnClickListener {

    final MyServicePacketAdapter adapter;
    final MyPacketSummay summary;

    MedicationGuideClickListener(MyServicePacketAdapter adapter, MyPacketSummay summay) {
        this.adapter = adapter;
        this.summary = summay;
    }

    @Override
    public final void onClick(View v) {
        // MyServicePacketAdapter attaches this listener only when bit 8 of the packet's consult
        // flag is set, so a click always comes from a packet that includes this service.
        Intent intent = new Intent(adapter.context, MedicationGuide.class);
        intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", summary);
        intent.putExtra("StartFromMyServicePacket", true);
        adapter.context.startActivity(intent);
    }

}
