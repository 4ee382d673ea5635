/*
 * Caches one PulldownMenuView per tag, all built from the same icons, names, height and anchor
 * given to the constructor. The first request for a tag creates the menu; later requests return
 * that same instance, so a listener or text color set on it persists between uses.
 */
package com.syvovio.indoornavi.widget.menu;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the pull-down menus (icon grids) shown under an anchor view, one per tag.
 */
public class MenuUtility
{
    private final Context context;
    private final int[] icons;
    private final int[] secondIcons;
    private final String[] names;
    private final int menuHeight;
    private final View anchor;
    private final Map<String, PulldownMenuView> menus = new HashMap<String, PulldownMenuView>();

    public MenuUtility(Context context, int[] icons, int[] secondIcons, String[] names, int menuHeight, View anchor)
    {
        this.context = context;
        this.icons = icons;
        this.secondIcons = secondIcons;
        this.names = names;
        this.menuHeight = menuHeight;
        this.anchor = anchor;
    }

    public PulldownMenuView getPulldownMenuView(String tag)
    {
        if (!this.menus.containsKey(tag))
        {
            // The arrays and anchor are handed to every menu as the same references.
            this.menus.put(tag, new PulldownMenuView(this.context, this.icons, this.secondIcons, this.names, this.menuHeight, this.anchor));
        }
        return this.menus.get(tag);
    }
}
