/*
 * Consumes every group click on the ExpandableListView it is set on in GoutEvaDetailActivity.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * GoutEvaDetailActivity中阻止expandableListView item被点击
 */
public final class GoutEvaDetailGroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final GoutEvaDetailActivity activity;

    GoutEvaDetailGroupClickBlocker(GoutEvaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click handled, so the list skips its default expand and
        // collapse of the group.
        return true;
    }
}
