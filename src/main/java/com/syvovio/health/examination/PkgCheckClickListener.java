/*
 * Single-choice checkbox handler for ExPkgExpandableAdapter groups. It clears every selection,
 * sets the clicked group to the inverse of its old state, redraws, and then reports
 * mClick(position, groupView) to the adapter's listener.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PkgCheckClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ExPkgExpandableAdapter adapter;
    final int position;
    final View view;

    PkgCheckClickListener(ExPkgExpandableAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1742,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1742,
                    new Class[]{View.class}, void.class);
            return;
        }
        // The old value is read before the reset. With three groups and group 1 checked, clicking
        // 1 leaves all three false, and clicking 2 gives {0:false, 1:false, 2:true}.
        boolean isChecked = adapter.selectedMap.get(position);
        // 单选控制
        for (int i = 0; i < adapter.groupCount; i++) {
            adapter.selectedMap.put(i, false);
        }
        adapter.selectedMap.put(position, !isChecked);
        adapter.notifyDataSetChanged();

        // Called even when the click unchecked the group. adapter.listener must be non-null.
        adapter.listener.mClick(position, view);
    }
}
