/*
 * Returning true marks every group click as handled, so tapping a group in the expandable list
 * does not expand or collapse it.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;
import android.widget.ExpandableListView;

public final class NoGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final EvaMounthlyFragmentTwo fragment;

    NoGroupClickListener(EvaMounthlyFragmentTwo fragment) {
      this.fragment = fragment;
    }

    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
      return true;
    }
  }
