/*
 * Holds one ImageView and two TextViews for a row; the fields are set from outside.
 */
package com.syvovio.health.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextViewHolder {
    ImageView iconView;

    TextView titleText;

    TextView subtitleText;

    ImageTextViewHolder() {
    }
}
