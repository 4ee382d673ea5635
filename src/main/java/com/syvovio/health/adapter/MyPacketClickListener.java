/*
 * Opens the detail screen for one entry of a MyServicePacketAdapter when a view is clicked. The
 * adapter's packets list and context are read at click time rather than at construction, so the
 * position must still be valid in that list when the click happens.
 */
package com.syvovio.health.adapter;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.shop.MyServicePacketDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MyPacketClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final MyServicePacketAdapter adapter;
	final int position;

	MyPacketClickListener(MyServicePacketAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect,
				false, 119, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect,
					false, 119, new Class[] { View.class }, Void.TYPE);
			return;
		}
		MyPacketSummay packet = adapter.packets.get(position);
		// A null entry at this position leads to no navigation.
		if (packet != null) {
			Intent intent = new Intent(adapter.context,
					MyServicePacketDetailActivity.class);
			// The summary is attached under this key for MyServicePacketDetailActivity; the
			// reading side must use the same key.
			intent.putExtra("EXTRA_MY_PACKET_SUMMARY", packet);
			adapter.context.startActivity(intent);
		}
	}
	
}
