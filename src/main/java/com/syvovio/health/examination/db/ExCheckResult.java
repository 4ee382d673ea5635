/*
 * Serializable row kept as plain strings plus a flag. standard and value are stored as text, so no
 * range check happens here, and over is set separately rather than derived from them.
 */
package com.syvovio.health.examination.db;

import java.io.Serializable;

/**
 * One row of a report section: the item name, its normal range, the measured value and
 * whether the value lies outside the range (shown in red).
 */
public class ExCheckResult implements Serializable {

    private String name;
    private String standard;
    private String value;
    /**
     * Defaults to false, so a row whose flag is never set counts as within range.
     */
    private boolean over;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }
}
