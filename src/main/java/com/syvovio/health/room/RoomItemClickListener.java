/*
 * Turns a tap on a room row in HealthRoomListActivity into a goThere call with that room's
 * longitude and latitude, unless PatchProxy redirects the call.
 */
package com.syvovio.health.room;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RoomItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthRoomListActivity activity;

    RoomItemClickListener(HealthRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this,
                changeQuickRedirect, false, 4072,
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this,
                    changeQuickRedirect, false, 4072,
                    new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
            return;
        }
        Adapter adapter = parent.getAdapter();
        // Items in this adapter must be Room objects, or the cast throws ClassCastException.
        Room roomObj = (Room) adapter.getItem(position);
        // A null item leads to no navigation.
        if (roomObj != null) {
            String longitude = roomObj.getLongitude();
            String latitude = roomObj.getLatitude();
            // The coordinates are passed as the raw strings stored on the room, longitude first,
            // matching the order of the goThere parameters.
            this.activity.goThere(longitude, latitude);
        }
    }
}
