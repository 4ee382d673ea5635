/*
 * Orders property items by getRequired() descending. For example, if item1 has 1 and item2 has 0,
 * then 0 - 1 = -1 places item1 first.
 */
package com.syvovio.health.shop;

import com.syvovio.health.db.domain.WareDetail.PropertyItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public final class PropertyItemRequiredComparator implements Comparator<PropertyItem> {

	final ConfirmServicePacketInfoActivity activity;
	public static ChangeQuickRedirect changeQuickRedirect;

	PropertyItemRequiredComparator(ConfirmServicePacketInfoActivity activity) {
		this.activity = activity;
	}

	public final int compare(PropertyItem item1, PropertyItem item2) {
		if (!PatchProxy.isSupport(new Object[]{item1, item2}, this, changeQuickRedirect, false, 4224, new Class[]{PropertyItem
				.class, PropertyItem.class}, Integer.TYPE)) {
			// Equal required values return 0, so those items are treated as equal.
			return item2.getRequired() - item1.getRequired();
		}
		return ((Integer) PatchProxy.accessDispatch(new Object[]{item1, item2}, this, changeQuickRedirect, false, 4224, new
				Class[]{PropertyItem.class, PropertyItem.class}, Integer.TYPE)).intValue();
	}
}
