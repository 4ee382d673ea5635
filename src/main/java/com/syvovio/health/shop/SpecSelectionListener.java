/*
 * Holds a spec parameter string given at construction and returns it from getSpecParams, while
 * implementing HotLabelView's child-selection callback.
 */
package com.syvovio.health.shop;

import android.widget.TextView;

import com.syvovio.health.view.HotLabelView;

public class SpecSelectionListener implements HotLabelView.OnChildViewSelectedListener {
    private String specParams;

    public SpecSelectionListener(String specParams) {
        this.specParams = specParams;
    }

    public String getSpecParams() {
        return this.specParams;
    }

    @Override
    public void onChildViewSelected(String value, TextView label, boolean selected, boolean group) {
    }
}
