/*
 * Handles a click on the details link of a MyServiceAdapter row. It holds that row's packet
 * summary and the adapter. On click, it opens MyServicePacketDetailActivity with the summary
 * attached under "EXTRA_MY_PACKET_SUMMARY", started from the adapter's context. A null summary
 * makes the click do nothing.
 */
package com.syvovio.health.adapter;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.shop.MyServicePacketDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PacketDetailClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final MyPacketSummay summary;

    final MyServiceAdapter outerAdapter;

    PacketDetailClickListener(MyServiceAdapter adapter, MyPacketSummay summary) {
        this.outerAdapter = adapter;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 144, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 144, new Class[]{View.class}, Void.TYPE);
        } else {
            if (summary != null) {
                Intent intent  = new Intent(outerAdapter.context,MyServicePacketDetailActivity.class);
                // This putExtra overload accepts the summary only because MyPacketSummay is
                // Serializable or Parcelable.
                intent.putExtra("EXTRA_MY_PACKET_SUMMARY",summary);
                outerAdapter.context.startActivity(intent);
            }
        }
    }
}
