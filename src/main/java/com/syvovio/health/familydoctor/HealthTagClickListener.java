/*
 * Forwards a click on a member row's health tag to the listener held by FamilyMemberAdapter,
 * passing the row's position, the member and the tag TextView. If that listener is null, the click
 * does nothing.
 */
package com.syvovio.health.familydoctor;

import android.view.View;
import android.widget.TextView;

import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HealthTagClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FamilyMemberAdapter adapter;
    final ListViewHolder holder;
    final SignMmber member;
    final TextView tagView;

    HealthTagClickListener(FamilyMemberAdapter adapter, ListViewHolder holder, SignMmber member, TextView tagView) {
        this.adapter = adapter;
        this.holder = holder;
        this.member = member;
        this.tagView = tagView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2128, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2128, new Class[]{View.class}, Void.TYPE);
        } else if (this.adapter.listener != null) {
            // The position is read from the holder at click time, while member and tagView are the
            // ones captured when this listener was built.
            this.adapter.listener.onHealthTagClick(this.holder.getPosition(), this.member, this.tagView);
        }
    }
}
