/*
 * Plain holder pairing a boxed Integer id with a name; both stay null until their setters are
 * called.
 */
package com.syvovio.health.medication;

public class IdNameItem {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
