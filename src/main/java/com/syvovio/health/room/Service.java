/*
 * Serializable description of a service: a name, a summary and the list of ServiceItem entries it
 * includes, with plain accessors and no checks.
 */
package com.syvovio.health.room;

import java.io.Serializable;
import java.util.List;

public class Service implements Serializable {

    private String name;

    private String summary;

    /**
     * Stays null until setItems is called; the list is stored as given.
     */
    private List<ServiceItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<ServiceItem> getItems() {
        return items;
    }

    public void setItems(List<ServiceItem> items) {
        this.items = items;
    }
}
