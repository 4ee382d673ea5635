/*
 * Holds one exchange record, including its Service, as a Serializable bean, so it can be put in an
 * Intent or Bundle extra; serializing it also needs Service to be serializable, or writing it
 * fails. All fields are plain values read and written through matching getters and setters, with
 * no checks.
 */
package com.syvovio.health.room;

import java.io.Serializable;

/**
 * 兑换实体
 */
public class Exchange implements Serializable {

    private int id;

    private String name;

    private String address;

    private int totalTimes;

    // 包含的服务
    private Service service;

    /**
     * Defaults to false until setCollected is called.
     */
    private boolean collected;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }
}
