/*
 * Toggles the collapsed flag for one hospital row and redraws the list. The clicked view's tag
 * holds the row position set by handleMoreButton, and notifyDataSetChanged makes
 * HospitalPackageAdapter rebind its rows with the new flag.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：套餐展开/收起点击事件监听类
 */
public final class MoreButtonClickListener implements View.OnClickListener {
	MoreButtonClickListener(HospitalPackageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1758, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1758, new Class[]{View.class}, void.class);
		} else {
			Integer position = (Integer)view.getTag();
			Boolean oldStatus = this.adapter.expandStatus.get(position);
			// intValue() makes this a remove by index; passing the Integer would call
			// remove(Object) and look for an equal element instead. The position must already have
			// an entry, which initExpandStates creates when scrolling is enabled.
			adapter.expandStatus.remove(position.intValue());
			this.adapter.expandStatus.add(position, !oldStatus);

			new StringBuilder("more container click : position=").append(position).append(" oldStatus=").append(oldStatus).append(" newStatus=").append((Object) this.adapter.expandStatus.get(position));
			adapter.notifyDataSetChanged();
		}
	}

	final HospitalPackageAdapter adapter;
	public static ChangeQuickRedirect changeQuickRedirect;
}
