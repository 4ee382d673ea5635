/*
 * Click handler for a group header in GoutScaleExpandableAdapter that reports the group position
 * captured at construction to the adapter's itemViewClickListener, and does nothing when no
 * listener is set.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GroupClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GoutScaleExpandableAdapter adapter;
    final int groupPosition;
    
    GroupClickListener(GoutScaleExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }
    
    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2470, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2470, new Class[]{View.class}, void.class);
            return;
        }
        if (adapter.itemViewClickListener != null) {
            // Child position 0 and kind 0 mark this as a header click, so the receiver can tell it
            // from a child click, which ChildClickListener reports with kind 1 and the real child
            // position.
            adapter.itemViewClickListener.onExpandableListItemViewClick(groupPosition, 0, 0, view);
        }
    }
}
