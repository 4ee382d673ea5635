/*
 * Opens a cart item's product detail page in read-only mode when a row of the cart list is tapped.
 * The ware id and specification are taken from the activity's cartItems at the tapped position.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShoppingCartItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ShoppingCartActivity activity;

   ShoppingCartItemClickListener(ShoppingCartActivity shoppingCartActivity) {
        this.activity = shoppingCartActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 4458, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 4458, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            Intent intent = new Intent(this.activity, ProductDetailActivity.class);
            intent.putExtra("extra_packet_read_only", true);
            // position indexes cartItems directly, so that list must stay in the same order as the
            // rows the list view shows.
            intent.putExtra("product_detail_id", this.activity.cartItems.get(position).getWareId());
            intent.putExtra("extra_product_specification", this.activity.cartItems.get(position).getSpecification());
            this.activity.startActivity(intent);
        }
    }

}
