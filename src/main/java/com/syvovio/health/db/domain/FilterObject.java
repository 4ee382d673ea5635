/*
 * Serializable holder of an index, a description and a string id; the id is read and written
 * through getId and setId, which map to itemId.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

public class FilterObject implements Serializable
{
    private int index;

    private String description;

    private String itemId;

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getId()
    {
        return itemId;
    }

    public void setId(String value)
    {
        this.itemId = value;
    }
}
