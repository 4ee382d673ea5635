/*
 * Orders Room objects by distance, nearest first, unless PatchProxy redirects the comparison.
 */
package com.syvovio.health.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public final class DistanceComparator implements Comparator<Room> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthRoomListActivity activity;

    DistanceComparator(HealthRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Room room1, Room room2) {
        if (PatchProxy.isSupport(new Object[]{room1, room2}, this, changeQuickRedirect, false, 4071,
                new Class[]{Room.class, Room.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{room1, room2}, this, changeQuickRedirect, false,
                    4071, new Class[]{Room.class, Room.class}, int.class)).intValue();
        }
        double distance1 = room1.getDistance();
        double distance2 = room2.getDistance();
        // Double.compare gives a negative result when room1 is nearer, so 1.2 against 3.5 puts
        // room1 first. Equal distances give 0, and NaN sorts after every number.
        return Double.compare(distance1, distance2);
    }
}
