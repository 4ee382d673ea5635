/*
 * Routes a tapped ware summary in the health shopping activity to its detail screen. The item
 * comes from the tapped list's own adapter. Its id goes to either ProductDetailActivity or
 * SaleServicePacketDetailActivity, chosen by isMedicBag.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.WareSummary;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WareSummaryItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthShoppingActivity activity;

    WareSummaryItemClickListener(HealthShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4306, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4306, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Reading through parent.getAdapter() ties the lookup to whichever list this listener is
        // attached to.
        WareSummary wareSummary = (WareSummary) parent.getAdapter().getItem(position);
        // Null items and ids of zero or below start nothing; e.g. id 0 is ignored, while id 15
        // opens a screen.
        if (wareSummary != null && wareSummary.getId() > 0) {
            Intent productDetailIntent;
            // Plain products pass the id under product_detail_id and medic bags under
            // EXTRA_PACKET_ID, so each target screen reads its own key.
            if (!wareSummary.isMedicBag()) {
                productDetailIntent = new Intent(activity, ProductDetailActivity.class);
                productDetailIntent.putExtra("product_detail_id", wareSummary.getId());
                activity.startActivity(productDetailIntent);
            } else {
                productDetailIntent = new Intent(activity, SaleServicePacketDetailActivity.class);
                productDetailIntent.putExtra("EXTRA_PACKET_ID", wareSummary.getId());
                activity.startActivity(productDetailIntent);
            }
        }
    }
}
