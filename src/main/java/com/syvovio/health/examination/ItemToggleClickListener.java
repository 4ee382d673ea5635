/*
 * Toggles whether one package item's description is shown. Each click flips the item's isShow flag
 * and calls notifyDataSetChanged on the ExPkgItemAdapter, whose convert then shows or hides the
 * description row.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.examination.db.ExPkgEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ItemToggleClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ExPkgItemAdapter adapter;
    final ExPkgEntity.ExPkgItem item;

    ItemToggleClickListener(ExPkgItemAdapter adapter, ExPkgEntity.ExPkgItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1798,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1798,
                    new Class[]{View.class}, void.class);
            return;
        }
        // The flag lives on the item, not on the view, so the open or closed state survives
        // scrolling and view reuse.
        item.setIsShow(!item.isShow());
        adapter.notifyDataSetChanged();
    }
}
