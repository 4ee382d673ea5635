/*
 * Opens the target of the advert on one pager page when that page is tapped, using the adapter's
 * advert list and context. Each listener is made for one page with that page's position, which is
 * wrapped by the adapter's picture count to pick the advert. The advert's type then chooses a
 * detail screen for packets, wares or information items, or a web page, and a null advert does
 * nothing.
 */
package com.syvovio.health.adapter;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.AdvertWebActivity;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.information.InforContentActivity;
import com.syvovio.health.shop.ProductDetailActivity;
import com.syvovio.health.shop.SaleServicePacketDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AdvertPagerClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	final AdvertPagerAdapter adapter;

	final int position;

	AdvertPagerClickListener(AdvertPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// When PatchProxy.isSupport accepts this call, PatchProxy.accessDispatch handles it and
		// the advert logic below does not run.
		if (PatchProxy.isSupport(new Object[] { v }, this,
				 changeQuickRedirect, false, 19,
				 new Class[] { View.class }, Void.TYPE)) {
			 PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect,
					 false, 19, new Class[] { View.class },
					 Void.TYPE);
		} else {
			// The pager position can exceed the advert count, so it wraps: with 3 adverts,
			// position 7 opens advert 1. getResCount() must not be 0.
			Advert advert = adapter.adverts.get(position
					% adapter.getResCount());
			if (advert == null)
				return;
			// Only the first matching type opens a screen, and an advert of none of these types
			// does nothing. Each target gets the ware id or URL under its own extra key.
			if (advert.isPacket()) {
				Intent intent = new Intent(adapter.context,
						SaleServicePacketDetailActivity.class);
				intent.putExtra(
						"EXTRA_PACKET_ID",
						advert.getWareId());
				adapter.context.startActivity(intent);
			} else if (advert.isWare()) {
				Intent intent = new Intent(adapter.context,
						ProductDetailActivity.class);
				intent.putExtra(
						"product_detail_id",
						advert.getWareId());
				adapter.context.startActivity(intent);
			} else if (advert.isMedic()) {
				Intent intent = new Intent(adapter.context,
						InforContentActivity.class);
				intent.putExtra("INFOR_ID",
						advert.getWareId());
				adapter.context.startActivity(intent);

			} else if (advert.isWeb()) {
				Intent intent = new Intent(adapter.context,
						AdvertWebActivity.class);
				// The web screen is the only target that gets a URL instead of the ware id,
				// together with the advert's name.
				intent.putExtra("url_extra",
						advert.getToUrl());
				intent.putExtra("name_extra",
						advert.getName());
				adapter.context.startActivity(intent);
			}
		}
	}
}
