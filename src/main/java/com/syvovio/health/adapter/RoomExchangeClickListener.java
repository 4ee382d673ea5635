/*
 * Handles a click on a room's exchange button by sending the room to the adapter's selection
 * callback, with the same effect as a click on the content area.
 */
package com.syvovio.health.adapter;

import android.view.View;

import com.syvovio.health.room.Room;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RoomExchangeClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores the adapter and the room captured during the row's bind.
     */
    RoomExchangeClickListener(final RoomAdapter adapter, final Room room) {
        this.adapter = adapter;
        this.room = room;
    }

    final RoomAdapter adapter;
    final Room room;

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 105, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 105,
                    new Class[]{View.class}, void.class);
            return;
        }
        // The null check makes the click a no-op when no callback is present.
        if (adapter.callback != null) {
            adapter.callback.exchange(room);
        }
    }
}
