/*
 * Sorts search rows so that each letter group is contiguous and follows the order of SideBar's
 * letters, with "#" after Z.
 */
package com.syvovio.indoornavi.widget.searchListView;

import java.util.Comparator;

/**
 * Orders by index letter, "#" last, then by name.
 */
public class PinyinComparator implements Comparator<SearchItem>
{
    @Override
    public int compare(SearchItem o1, SearchItem o2)
    {
        if (!o1.getSortLetters().equals(o2.getSortLetters()))
        {
            if (o1.getSortLetters().equals("#"))
            {
                return 1;
            }
            if (o2.getSortLetters().equals("#"))
            {
                return -1;
            }
            // Plain string order for letters, e.g. "A" before "B".
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
        // Within a group, names compare by String.compareTo, that is, by UTF-16 code units.
        return o1.getName().compareTo(o2.getName());
    }
}
