/*
 * Serializable line of a service: an item name, its unit and its quantity, all kept as strings
 * with plain accessors.
 */
package com.syvovio.health.room;

import java.io.Serializable;

public class ServiceItem implements Serializable {

    /**
     * 项目名称
     */
    private String itemName;

    /**
     * 项目单位
     */
    private String itemUnit;

    /**
     * 项目数值
     */
    private String itemQuantity;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    /**
     * The quantity is text, so callers must parse it before any arithmetic; nothing here ensures
     * it is numeric.
     */
    public String getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(String itemQuantity) {
        this.itemQuantity = itemQuantity;
    }
}
