/*
 * Hands one room's coordinates to the owning RoomAdapter's callback when a view is clicked. The
 * room is fixed at construction, but the callback is read at click time, so one set later still
 * takes effect.
 */
package com.syvovio.health.adapter;

import android.view.View;

import com.syvovio.health.room.Room;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RoomNavigateListener implements View.OnClickListener {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	final RoomAdapter adapter;
	final Room room;

	RoomNavigateListener(RoomAdapter adapter, Room room) {
		this.adapter = adapter;
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 107, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 107, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// With no callback set, the click does nothing.
		if (adapter.callback != null) {
			// Longitude is passed before latitude.
			adapter.callback.goThere(room.getLongitude(), room.getLatitude());
		}
	}
}
