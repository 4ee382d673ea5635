/*
 * Opens the packet list screen for a tapped ware category in the health shopping activity. The
 * item is read from the activity's serviceCategoryAdapter at the tapped position. When it is
 * present, it is sent as the EXTRA_PACKET_CATEGORY extra of an intent that starts
 * SaleServicePacketListActivity.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.WareCategory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WareCategoryItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthShoppingActivity activity;

    WareCategoryItemClickListener(HealthShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A registered patch handles the click in place of the body below.
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4305, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4305, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The item comes from the activity's adapter rather than parent.getAdapter(), so the
        // clicked list must be backed by serviceCategoryAdapter for positions to match.
        WareCategory recommendedWareCategory = (WareCategory) activity.serviceCategoryAdapter.getItem(position);
        // A null item starts no screen.
        if (recommendedWareCategory != null) {
            Intent saleServicePacketListIntent = new Intent(activity, SaleServicePacketListActivity.class);
            saleServicePacketListIntent.putExtra("EXTRA_PACKET_CATEGORY", recommendedWareCategory);
            activity.startActivity(saleServicePacketListIntent);
        }
    }
}
