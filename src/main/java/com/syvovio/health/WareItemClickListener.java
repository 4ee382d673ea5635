/*
 * Item-click handler for a list of WareSummary entries in MainFragment: the clicked entry is read
 * from the adapter and opens either a product detail screen or a service packet detail screen,
 * unless a Robust patch handles the click.
 */
package com.syvovio.health;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.WareSummary;
import com.syvovio.health.shop.ProductDetailActivity;
import com.syvovio.health.shop.SaleServicePacketDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WareItemClickListener
  implements AdapterView.OnItemClickListener
{
    
	WareItemClickListener(MainFragment fragment)
	{
        this.fragment = fragment;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    final MainFragment fragment;

	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{

        if (PatchProxy.isSupport(new Object[]{paramAdapterView, paramView, new Integer(paramInt), new Long(paramLong)}, this, changeQuickRedirect, false, 2930, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramAdapterView, paramView, new Integer(paramInt), new Long(paramLong)}, this, changeQuickRedirect, false, 2930, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
    	// The adapter must hold WareSummary items; a null item, or an id of 0 or below such as 0
    	// or -1, ends the click with no navigation.
    	WareSummary info = (WareSummary)paramAdapterView.getAdapter().getItem(paramInt);
    	if( info == null || info.getId() <= 0) return;
    	
    	// Entries whose isMedicBag() is true open SaleServicePacketDetailActivity with
    	// EXTRA_PACKET_ID; all others open ProductDetailActivity with product_detail_id. Both
    	// carry the same id.
    	if(!info.isMedicBag()) {
	        Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
	        intent.putExtra("product_detail_id", info.getId());
	        fragment.startActivity(intent);
    	} else {
            Intent intent = new Intent(fragment.getActivity(), SaleServicePacketDetailActivity.class);
            intent.putExtra("EXTRA_PACKET_ID", info.getId());
            fragment.startActivity(intent);
    	}
    }
}
