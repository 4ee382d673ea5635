/*
 * Serializable holder that pairs a list of rooms, fixed at construction, with a hospital list that
 * can be set later.
 */
package com.syvovio.health.room;

import java.io.Serializable;
import java.util.List;

public class RoomWrapper implements Serializable {

    private List<Room> rooms;

    /**
     * Stays null until setHospitals is called.
     */
    private List<Hospital> hospitals;

    public RoomWrapper(List<Room> rooms) {
        this.rooms = rooms;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setHospitals(List<Hospital> hospitals) {
        this.hospitals = hospitals;
    }

    public List<Hospital> getHospitals() {
        return hospitals;
    }
}
