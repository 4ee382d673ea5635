/*
 * Plain data record for one floor-plan shape. Every field is public and mutable, and each starts
 * at a default until a loader fills it: empty strings, a null path, center 1, isShop false and
 * adId -1.
 */
package com.syvovio.indoornavi.widget.svgmapview.core.helper.map;

import android.graphics.Path;

/**
 * One shape of the floor plan (map.svg), in map coordinates.
 */
public class MapElement
{
    //bg, area, parking, wc, lift, stairs, passageway, escalator, atm, card, information
    public String type = "";
    /**
     * Starts null, so any code using an element must handle one that has no outline.
     */
    public Path path = null;
    public String id = "";
    public String name = "";
    public String url = "";
    //显示级别
    public int center = 1;
    //是否为商铺（进入搜索列表）
    public boolean isShop = false;
    public int adId = -1;
}
