/*
 * Keeps a detail code given at construction for later reading, and leaves HotLabelView selection
 * events without effect.
 */
package com.syvovio.health.room;

import android.widget.TextView;

import com.syvovio.health.view.HotLabelView;

public class DetailCodeSelectionListener implements HotLabelView.OnChildViewSelectedListener {
    private String detailCode;

    public DetailCodeSelectionListener(String detailCode) {
        this.detailCode = detailCode;
    }

    /**
     * Every argument is discarded, so selecting or clearing a label changes nothing here.
     */
    @Override
    public void onChildViewSelected(String selectedId, TextView selectedLabel, boolean selected, boolean recreate) {
    }

    public String getDetailCode() {
        return this.detailCode;
    }
}
