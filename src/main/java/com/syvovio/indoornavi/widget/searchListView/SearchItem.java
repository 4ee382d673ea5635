/*
 * Plain value holder that ShopSearchAdapter displays and PinyinComparator sorts; both call methods
 * on sortLetters, so it must be non-null, and the adapter also needs it non-empty.
 */
package com.syvovio.indoornavi.widget.searchListView;

/**
 * One row of the search list: the place ("name/L&lt;floor&gt;") and the letter it is indexed under.
 */
public class SearchItem
{
    private String name;
    /**
     * A single index letter such as "A" or "#"; its first character is the section key the adapter
     * uses.
     */
    private String sortLetters;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSortLetters()
    {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters)
    {
        this.sortLetters = sortLetters;
    }
}
