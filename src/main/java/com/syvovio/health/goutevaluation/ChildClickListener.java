/*
 * Click handler bound to one child row of GoutScaleExpandableAdapter: it forwards the group and
 * child positions captured at construction to the adapter's itemViewClickListener with kind 1,
 * while GroupClickListener reports header clicks with kind 0.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChildClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GoutScaleExpandableAdapter adapter;
    final int groupPosition;
    final int childPosition;
    
    ChildClickListener(GoutScaleExpandableAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
    
    @Override
    public final void onClick(View view) {
        // If a Robust patch exists for id 2471, the patch handles the click and the forwarding
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2471, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2471, new Class[]{View.class}, void.class);
            return;
        }
        // With no listener registered on the adapter, the click is ignored.
        if (adapter.itemViewClickListener != null) {
            adapter.itemViewClickListener.onExpandableListItemViewClick(groupPosition, childPosition, 1, view);
        }
    }
}
