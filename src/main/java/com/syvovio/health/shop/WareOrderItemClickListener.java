/*
 * Opens a detail screen for a tapped ware-order row, reading the OrderWareItem from the clicked
 * view's tag. The first character of the order number picks the target: "1" opens a packet or
 * product screen by the item's medic bag flag, while "2", "3" or "4" opens the doctor's detail
 * screen.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.db.domain.OrderWareItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WareOrderItemClickListener implements View.OnClickListener{

	final WareOrderDetailActivity activity;
	public static ChangeQuickRedirect changeQuickRedirect;

	WareOrderItemClickListener(WareOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4475, new Class[]{View.class}, Void.TYPE)) {
			// The view must carry an OrderWareItem tag; the getters below assume it is there.
			OrderWareItem item = (OrderWareItem) v.getTag();
			if (activity.orderDetail.getOrderNumber().startsWith("1")) {
				// Flag 1 opens the packet screen by ware id, and flag 0 opens the product screen
				// with id and specification; any other flag opens nothing.
				if (item.getMedicBagFlag() == 1) {
					Intent intent = new Intent(activity, SaleServicePacketDetailActivity.class);
					intent.putExtra("EXTRA_PACKET_ID", item.getWareId());
					activity.startActivity(intent);
				} else if (item.getMedicBagFlag() == 0) {
					Intent intent = new Intent(activity, ProductDetailActivity.class);
					intent.putExtra("product_detail_id", item.getWareId());
					intent.putExtra("extra_product_specification", item.getSpecification());
					activity.startActivity(intent);
				}
			} else if (activity.orderDetail.getOrderNumber().startsWith("2") || activity.orderDetail.getOrderNumber().startsWith
					("4") || activity.orderDetail.getOrderNumber().startsWith("3")) {
				Intent intent = new Intent(activity, DoctorDetailActivity.class);
				intent.putExtra("EXTRA_DOCTOR_ID", item.getDoctorId());
				activity.startActivity(intent);
			}
			return;
		}
		PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4475, new Class[]{View.class}, Void.TYPE);
	}

}
