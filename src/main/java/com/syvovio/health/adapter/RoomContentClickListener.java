/*
 * Handles a click on a room's content area by passing the room to the adapter's selection callback
 * as an exchange request.
 */
package com.syvovio.health.adapter;

import android.view.View;

import com.syvovio.health.room.Room;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RoomContentClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keeps the room that was bound when the row was filled, so the click acts on that room.
     */
    RoomContentClickListener(final RoomAdapter adapter, final Room room) {
        this.adapter = adapter;
        this.room = room;
    }

    final RoomAdapter adapter;
    final Room room;

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 106, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 106,
                    new Class[]{View.class}, void.class);
            return;
        }
        // When the adapter has no callback, the click does nothing.
        if (adapter.callback != null) {
            adapter.callback.exchange(room);
        }
    }
}
