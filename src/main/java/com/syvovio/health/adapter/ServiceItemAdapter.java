/*
 * Binds ServiceItem entries into rows supplied by BaseListAdapter, writing the item's name and its
 * quantity followed by its unit into two text views. One StringBuffer is shared by every convert
 * call and emptied after each row.
 */
package com.syvovio.health.adapter;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.room.ServiceItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ServiceItemAdapter extends BaseListAdapter<ServiceItem> {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Reused for every row; it must be cleared after each use or the next row's count would start
	 * with the previous text.
	 */
	private StringBuffer descBuffer = new StringBuffer();

	public ServiceItemAdapter(Context context, List<ServiceItem> items,
			int layoutId) {
		super(context, items, layoutId);
	}

	@Override
	public final void convert(ListViewHolder holder, ServiceItem item) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { holder, item }, this,
				changeQuickRedirect, false, 110, new Class[] { ListViewHolder.class,
						ServiceItem.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { holder, item }, this,
					changeQuickRedirect, false, 110, new Class[] {
							ListViewHolder.class, ServiceItem.class },
					Void.TYPE);
			return;
		}
		holder.setText(R.id.service_desc, item.getItemName());
		// Quantity and unit are joined with no space, e.g. quantity 3 and unit "box" give "3box".
		descBuffer.append(item.getItemQuantity()).append(item.getItemUnit());
		holder.setText(R.id.service_count, descBuffer.toString());
		// Empties the buffer so the next convert call starts from nothing.
		descBuffer.delete(0, descBuffer.length());
	}

}
