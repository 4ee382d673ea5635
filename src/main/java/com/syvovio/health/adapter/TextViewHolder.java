/*
 * Holds the single TextView of a text-only row; the field is set from outside.
 */
package com.syvovio.health.adapter;

import android.widget.TextView;

public final class TextViewHolder {
    TextView textView;

    TextViewHolder() {
    }
}
