/*
 * Applies the same label-and-arrow toggle as the stone section to checkListView in
 * GoutEvaDetailActivity, with the label's tag holding the state.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;

/**
 * GoutEvaDetailActivity中展开/收起的监听
 */
public final class GoutEvaDetailToggleListener implements View.OnClickListener {

    final GoutEvaDetailActivity activity;
    final TextView view;

    GoutEvaDetailToggleListener(GoutEvaDetailActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Unboxing needs a Boolean in the tag before the first click; true hides checkListView
        // with the down arrow, false shows it with the up arrow, and the stored value is inverted
        // on every click.
        boolean collapsed = (Boolean)view.getTag();
        if (collapsed) {
            view.setText("展开");
            activity.checkListView.setVisibility(View.GONE);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.exam_expand_arrow_down), null);
        } else {
            view.setText("收起");
            activity.checkListView.setVisibility(View.VISIBLE);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.exam_expand_arrow_up), null);
        }
        view.setTag(!collapsed);
    }
}
