/*
 * Serializable record of one reservation: its id, creation time and validate code, plus the
 * Machine and Service it refers to. All fields use plain getters and setters with no checks.
 */
package com.syvovio.health.room;

import java.io.Serializable;

public class Reservation implements Serializable {

    private int id;

    private long createTime;

    private String validateCode;

    /**
     * Serializing a reservation also writes its machine and service. Service is Serializable, and
     * Machine must be too for that to succeed.
     */
    private Machine machine;

    private Service service;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public Machine getMachine() {
        return machine;
    }

    public void setMachine(Machine machine) {
        this.machine = machine;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }
}
