/*
 * Serializable model of a place on the health map: name, address, coordinates as strings, counts,
 * exchange score and a distance. machineFlag decides whether the entry is a hospital (1) or a room
 * (0). toString is the only method PatchProxy can redirect.
 */
package com.syvovio.health.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Room implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int id;

    private String name;

    private String address;

    /**
     * Coordinates stay as text; RoomItemClickListener passes them on without parsing.
     */
    private String longitude;

    private String latitude;

    private int totalTimes;

    private int exchangeScore;

    /**
     * DistanceComparator sorts by this value; nothing in this class computes it.
     */
    private double distance;

    /**
     * Starts at -1, so an entry whose flag was never set is neither a hospital nor a room.
     */
    private int machineFlag = -1;

    /**
     * Flag 1 gives true here and false from isRoom, and flag 0 gives the reverse. Any other value,
     * such as -1 or 2, makes both false.
     */
    public boolean isHospital() {
        return machineFlag == 1;
    }

    public boolean isRoom() {
        return machineFlag == 0;
    }

    public int getMachineFlag() {
        return machineFlag;
    }

    public void setMachineFlag(int machineFlag) {
        this.machineFlag = machineFlag;
    }

    /**
     * Returns the same fixed level text for every entry, whatever its fields hold.
     */
    public String getHospitalLevel() {
        return "三级甲等";
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getExchangeScore() {
        return exchangeScore;
    }

    public void setExchangeScore(int exchangeScore) {
        this.exchangeScore = exchangeScore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4086, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4086,
                    new Class[0], String.class);
        }
        // Only id, address and the coordinates appear; name, counts, flag and distance are left
        // out.
        return "Room [id=" + this.id + ", address=" + this.address + ", longitude=" + this.longitude + ", latitude="
                + this.latitude + "]";
    }
}
