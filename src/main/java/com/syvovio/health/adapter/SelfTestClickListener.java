/*
 * Opens the self-testing screen for one service packet.
 */
package com.syvovio.health.adapter;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.healthtest.SelfTestingActivity;

public final class SelfTestClickListener implements android.view.View.OnClickListener {

    final MyServicePacketAdapter adapter;
    final MyPacketSummay summary;

    SelfTestClickListener(MyServicePacketAdapter adapter, MyPacketSummay summay) {
        this.adapter = adapter;
        this.summary = summay;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, SelfTestingActivity.class);
        // Under this key it sends only the packet's order item id, while the other packet
        // listeners put the whole summary under the same key.
        intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", summary.getOrderItemId());
        adapter.context.startActivity(intent);
    }

}
