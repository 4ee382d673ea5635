/*
 * Toggles the stone section of GoutEvaDetailActivity and flips the label and arrow of the clicked
 * text view, keeping the state in that view's tag between clicks.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;

/**
 * GoutEvaDetailActivity中展开/收起的监听
 */
public final class GoutEvaDetailExpandListener implements View.OnClickListener {

    final GoutEvaDetailActivity activity;
    final TextView view;

    GoutEvaDetailExpandListener(GoutEvaDetailActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The tag must already hold a Boolean before the first click; a true tag hides stoneLayout
        // and sets the down arrow, then false is stored so the next click shows it with the up
        // arrow.
        boolean collapsed = (Boolean)view.getTag();
        if (collapsed) {
            view.setText("展开");
            activity.stoneLayout.setVisibility(View.GONE);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.exam_expand_arrow_down), null);
        } else {
            view.setText("收起");
            activity.stoneLayout.setVisibility(View.VISIBLE);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.exam_expand_arrow_up), null);
        }
        view.setTag(!collapsed);
    }
}
