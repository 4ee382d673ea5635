/*
 * Callback for room actions: navigating to a pair of coordinates, or exchanging a chosen room.
 */
package com.syvovio.health.room;

public interface RoomSelectionCallback {
    void goThere(String longitude, String latitude);

    void exchange(Room room);
}
