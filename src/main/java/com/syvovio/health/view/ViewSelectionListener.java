/*
 * Callback that receives the view where a selection happened and a string for the chosen item.
 */
package com.syvovio.health.view;

import android.view.View;

public interface ViewSelectionListener {
    void onSelected(View view, String key);
}
