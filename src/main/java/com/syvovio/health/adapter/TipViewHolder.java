/*
 * Holds a tip row's views, set from outside: one TriangleTipLinearLayout, six TextViews and two
 * LinearLayouts, with no logic of its own.
 */
package com.syvovio.health.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.view.TriangleTipLinearLayout;

/**
 * tip view holder
 */
public final class TipViewHolder {
    TriangleTipLinearLayout tipLayout;

    TextView titleText;

    TextView priceText;

    TextView timeText;

    TextView countText;

    LinearLayout actionLayout;

    LinearLayout contentLayout;

    TextView hintText;

    TextView extraText;

    TipViewHolder() {
    }
}
