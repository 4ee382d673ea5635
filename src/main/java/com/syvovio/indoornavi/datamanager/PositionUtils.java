/*
 * Static helper for a string's index in a list; matching uses equals, and a null value matches a
 * null element.
 */
package com.syvovio.indoornavi.datamanager;

import java.util.List;

public final class PositionUtils
{
    private PositionUtils()
    {
    }

    /**
     * Index of value in list, -1 when it is not there.
     */
    public static int getPositionInList(List<String> list, String value)
    {
        return list.indexOf(value);
    }
}
