/*
 * Four parallel arrays describe the same amenities in the same order: icon drawable, alternate
 * icon, Chinese name and English name. Index 3 is the wc icon, 卫生间 and wc in each, so adding or
 * reordering an amenity means changing all four arrays at the same position.
 */
package com.syvovio.indoornavi.pojo;

import com.syvovio.indoornavi.R;

public final class AmenityConfig {

    public static final int[] ICON_RES_IDS = {
            R.drawable.ic_am_stair,
            R.drawable.ic_am_lift,
            R.drawable.ic_am_escalator,
            R.drawable.ic_am_wc,
            R.drawable.ic_am_atm,
            R.drawable.ic_am_passageway,
            R.drawable.ic_am_information,
            R.drawable.ic_am_card
    };

    /**
     * Lists the same drawables in the same order as ICON_RES_IDS.
     */
    public static final int[] ICON_RES_IDS_ALT = {
            R.drawable.ic_am_stair,
            R.drawable.ic_am_lift,
            R.drawable.ic_am_escalator,
            R.drawable.ic_am_wc,
            R.drawable.ic_am_atm,
            R.drawable.ic_am_passageway,
            R.drawable.ic_am_information,
            R.drawable.ic_am_card
    };

    public static final String[] NAMES_CN = {
            "楼梯",
            "直梯",
            "扶梯",
            "卫生间",
            "ATM",
            "出入口",
            "问讯处",
            "刷卡收银"
    };

    public static final String[] NAMES_EN = {
            "stairs",
            "lift",
            "escalator",
            "wc",
            "atm",
            "passageway",
            "information",
            "card"
    };
}
