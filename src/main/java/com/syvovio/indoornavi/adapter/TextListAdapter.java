/*
 * Shows a list of strings as centred text rows and draws one chosen row in a separate colour. The
 * list is held by reference, so the row count and text follow the caller's list, and the chosen
 * position stays until setPreviousSelected changes it.
 */
package com.syvovio.indoornavi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.indoornavi.R;

import java.util.List;

public final class TextListAdapter extends BaseAdapter
{
    TextView textView = null;

    private List<String> items = null;
    /**
     * -1 matches no row, so every row is black until a position is set.
     */
    private int selectedPosition = -1;

    Context context = null;

    public TextListAdapter(Context context, List<String> items)
    {
        this.items = items;
        this.context = context;
    }

    public final void setPreviousSelected(int position)
    {
        this.selectedPosition = position;
    }

    public final int getCount()
    {
        return this.items.size();
    }

    public final Object getItem(int position)
    {
        new StringBuilder("getItem->position=").append(position);
        return this.items.get(position);
    }

    public final long getItemId(int position)
    {
        new StringBuilder("getItemId->position=").append(position);
        return position;
    }

    /**
     * A recycled view is cast to TextView, so it must be one this adapter made; each call resets
     * colour, text, size, padding and gravity so that no setting carries over from the row the
     * view showed before.
     */
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        new StringBuilder("convertView=").append(convertView);
        if (convertView == null)
            this.textView = new TextView(this.context);
        else
            this.textView = ((TextView)convertView);
        if (this.selectedPosition == position)
            this.textView.setTextColor(this.context.getResources().getColor(R.color.selectedTextColor));
        else
            this.textView.setTextColor(this.context.getResources().getColor(R.color.black));
        this.textView.setText(this.items.get(position));
        this.textView.setTextSize(17.0F);
        this.textView.setPadding(2, 3, 2, 3);
        this.textView.setGravity(Gravity.CENTER_HORIZONTAL);
        return this.textView;
    }
}
