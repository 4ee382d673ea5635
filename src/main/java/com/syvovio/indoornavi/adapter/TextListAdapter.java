package com.syvovio.indoornavi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.indoornavi.R;

import java.util.List;

/**
 * Shows one centred line of text per item, coloured differently at the position set by
 * setPreviousSelected.
 */
public final class TextListAdapter extends BaseAdapter
{
    TextView textView = null;

    private List<String> items = null;
    /**
     * -1 matches no position, so no row is coloured as selected until setPreviousSelected is
     * called.
     */
    private int selectedPosition = -1;

    Context context = null;

    public TextListAdapter(Context paramContext, List<String> paramList)
    {
        this.items = paramList;
        this.context = paramContext;
    }

    public final void setPreviousSelected(int paramInt)
    {
        this.selectedPosition = paramInt;
    }

    public final int getCount()
    {
        return this.items.size();
    }

    public final Object getItem(int paramInt)
    {
        new StringBuilder("getItem->position=").append(paramInt);
        return this.items.get(paramInt);
    }

    public final long getItemId(int paramInt)
    {
        new StringBuilder("getItemId->position=").append(paramInt);
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        new StringBuilder("convertView=").append(paramView);
        // Reuses the recycled view when given one, so every style setting below must be applied
        // again on each call.
        if (paramView == null)
            this.textView = new TextView(this.context);
        else
            this.textView = ((TextView)paramView);
        // Color is set on both branches because a reused view may still carry the selected color
        // from another row.
        if (this.selectedPosition == paramInt)
            this.textView.setTextColor(this.context.getResources().getColor(R.color.selectedTextColor));
        else
            this.textView.setTextColor(this.context.getResources().getColor(R.color.black));
        this.textView.setText(this.items.get(paramInt));
        this.textView.setTextSize(17.0F);
        this.textView.setPadding(2, 3, 2, 3);
        // 1 is the horizontal-centre gravity flag.
        this.textView.setGravity(1);
        return this.textView;
    }
}
