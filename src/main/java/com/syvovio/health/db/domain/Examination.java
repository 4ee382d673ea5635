/*
 * Holds one examination entry: an id, a createTime long, a validateCode string, a used flag and
 * the Machine it refers to, all set and read through plain accessors.
 */
package com.syvovio.health.db.domain;

import com.syvovio.health.room.Machine;

import java.io.Serializable;

public class Examination implements Serializable {
    private int id;
    private long createTime;
    private String validateCode;
    /**
     * used starts false for a new object and changes only through setUsed; nothing here ties it to
     * validateCode.
     */
    private boolean used;
    private Machine machine;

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

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public Machine getMachine() {
        return machine;
    }

    public void setMachine(Machine machine) {
        this.machine = machine;
    }
}
