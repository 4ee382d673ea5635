/*
 * Adapts a list of SearchItem to a ListView and builds each row in code as a vertical
 * LinearLayout, with a letter header above the name. Sections are keyed by the first character of
 * each item's sort letters. The list must already be ordered by that letter, as PinyinComparator
 * does, for the header to appear once per group. updateListView swaps in a whole new list and
 * redraws; any filtering happens in the caller.
 */
package com.syvovio.indoornavi.widget.searchListView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of places; the first row of each index letter shows the letter above the name.
 */
public class ShopSearchAdapter extends BaseAdapter implements SectionIndexer
{
    private final Context context;
    /**
     * Replaced as a whole by updateListView; the adapter itself never modifies it.
     */
    private List<SearchItem> list;

    public ShopSearchAdapter(Context context, List<SearchItem> list)
    {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<SearchItem> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout row;
        TextView letter;
        TextView title;
        // Rows are recycled: a convertView is taken to be a row built here, with the header at
        // child 0 and the name at child 1.
        if (convertView == null)
        {
            row = new LinearLayout(this.context);
            row.setOrientation(LinearLayout.VERTICAL);
            letter = new TextView(this.context);
            letter.setBackgroundColor(Color.LTGRAY);
            letter.setPadding(20, 4, 4, 4);
            title = new TextView(this.context);
            title.setTextSize(17);
            title.setPadding(20, 16, 4, 16);
            row.addView(letter);
            row.addView(title);
        } else
        {
            row = (LinearLayout) convertView;
            letter = (TextView) row.getChildAt(0);
            title = (TextView) row.getChildAt(1);
        }
        SearchItem item = this.list.get(position);
        letter.setText(item.getSortLetters());
        // The header shows only on the first row of its group. For a list A, A, B at position 1,
        // section 'A' maps back to position 0, so the header is hidden.
        letter.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
        title.setText(item.getName());
        return row;
    }

    @Override
    public Object[] getSections()
    {
        return null;
    }

    /** First position whose index letter is the given character, -1 when there is none. */
    @Override
    public int getPositionForSection(int section)
    {
        for (int i = 0; i < getCount(); i++)
        {
            // Upper-cases before comparing, so a lower-case sort letter still matches an
            // upper-case section character; the scan is linear in the list size.
            if (this.list.get(i).getSortLetters().toUpperCase().charAt(0) == section)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        // The section number is the character code, e.g. 65 for "A".
        return this.list.get(position).getSortLetters().charAt(0);
    }
}
