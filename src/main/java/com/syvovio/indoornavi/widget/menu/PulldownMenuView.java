/*
 * Builds a four-column GridView once in the constructor, wraps it in a focusable full-width
 * PopupWindow of the given height, and drops it below the anchor on show. A tap stores the
 * position in selected, tells the listener, then dismisses the popup. Any dismissal, whether from
 * a tap, releasePopupMenuView or a touch outside, calls the listener's hideMenu. The adapter draws
 * the selected item with its icon from secondIcons and every other item with its icon from icons.
 */
package com.syvovio.indoornavi.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A grid of icons with names that drops down under the anchor; a tap on an item is reported,
 * then the menu closes.
 */
public class PulldownMenuView
{
    private final Context context;
    private final int[] icons;
    /**
     * Parallel to icons and names by position; both icon arrays need at least names.length
     * entries, or getView throws.
     */
    private final int[] secondIcons;
    private final String[] names;
    private final View anchor;
    private final PopupWindow popupWindow;
    private final GridView gridView;
    private int menuTextColor = Color.BLACK;
    /**
     * Position of the last tapped item; -1 before any tap, so no item uses its second icon.
     */
    private int selected = -1;
    private MenuItemClickListener listener = null;

    public interface MenuItemClickListener
    {
        void onMenuItemClick(AdapterView<?> parent, View view, int position);

        void hideMenu();
    }

    PulldownMenuView(Context context, int[] icons, int[] secondIcons, String[] names, int menuHeight, View anchor)
    {
        this.context = context;
        this.icons = icons;
        this.secondIcons = secondIcons;
        this.names = names;
        this.anchor = anchor;
        this.gridView = new GridView(context);
        this.gridView.setNumColumns(4);
        this.gridView.setBackgroundColor(Color.WHITE);
        this.gridView.setAdapter(new MenuAdapter());
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Recorded before the listener runs, so the highlight is in place at the next
                // show.
                selected = position;
                if (listener != null)
                {
                    listener.onMenuItemClick(parent, view, position);
                }
                // Dismissal comes last, so onMenuItemClick runs before hideMenu.
                releasePopupMenuView();
            }
        });
        // focusable true lets the popup take key events and outside touches; with the background
        // drawable set next, a touch outside closes it.
        this.popupWindow = new PopupWindow(this.gridView, ViewGroup.LayoutParams.MATCH_PARENT, menuHeight, true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (listener != null)
                {
                    listener.hideMenu();
                }
            }
        });
    }

    public void setMenuTextColor(int color)
    {
        this.menuTextColor = color;
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Rebinds the grid first, so a text color set or a selection made since the last show is
     * drawn.
     */
    public void show()
    {
        ((BaseAdapter) this.gridView.getAdapter()).notifyDataSetChanged();
        this.popupWindow.showAsDropDown(this.anchor);
    }

    public void releasePopupMenuView()
    {
        // Only a showing popup is dismissed, so hideMenu fires once per opening.
        if (this.popupWindow.isShowing())
        {
            this.popupWindow.dismiss();
        }
    }

    private final class MenuAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return names.length;
        }

        @Override
        public Object getItem(int position)
        {
            return names[position];
        }

        @Override
        public long getItemId(int position)
        {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled views can be cast, since this adapter only ever makes TextViews.
            TextView item = convertView == null ? new TextView(context) : (TextView) convertView;
            item.setText(names[position]);
            item.setTextColor(menuTextColor);
            item.setGravity(Gravity.CENTER);
            item.setPadding(4, 12, 4, 12);
            // Resource id 0 leaves a side empty; only the top drawable is set, putting the icon
            // above the name. Example: after a tap on position 2, that cell shows secondIcons[2]
            // and every other cell icons[i].
            item.setCompoundDrawablesWithIntrinsicBounds(0, position == selected ? secondIcons[position] : icons[position], 0, 0);
            return item;
        }
    }
}
