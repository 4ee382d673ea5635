/*
 * Opens the private text consult screen for one service packet as soon as it is clicked, passing
 * the packet summary. Unlike phone and video consults, there is no confirmation dialog.
 */
package com.syvovio.health.adapter;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.consult.PrivateTextConsultActivity;
import com.syvovio.health.db.domain.MyPacketSummay;

public final class TextConsultClickListener implements android.view.View.OnClickListener {

    final MyServicePacketAdapter adapter;
    final MyPacketSummay summary;

    TextConsultClickListener(MyServicePacketAdapter adapter, MyPacketSummay summay) {
        this.adapter = adapter;
        this.summary = summay;
    }

    @Override
    public final void onClick(View v) {
        // MyServicePacketAdapter attaches this listener only when bit 1 of the packet's consult
        // flag is set.
        Intent intent = new Intent(adapter.context, PrivateTextConsultActivity.class);
        intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", summary);
        adapter.context.startActivity(intent);
    }

}
