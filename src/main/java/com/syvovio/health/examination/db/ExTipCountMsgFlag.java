/*
 * Serializable pair of a badge type and its count, both plain ints stored as given; a type outside
 * the listed four passes through unchanged, and unset fields read 0.
 */
package com.syvovio.health.examination.db;

import java.io.Serializable;

/**
 * One badge count from bodycheck/read_flag: type 1 appointments, 2 notices, 3 collections,
 * 4 reports.
 */
public class ExTipCountMsgFlag implements Serializable {

    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
