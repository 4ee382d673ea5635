/*
 * Handles a click on a doctor row by passing the view, the row's position and the adapter's mode
 * to the adapter's item-click listener.
 */
package com.syvovio.health.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DoctorItemClickListener implements View.OnClickListener {

	public static ChangeQuickRedirect changeQuickRedirect;

	DoctorItemClickListener(DoctorRecyclerAdapter adapter, RecyclerViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	final DoctorRecyclerAdapter adapter;
	final RecyclerViewHolder holder;

	@Override
	public final void onClick(final View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 79, new Class[]{View.class},
				void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 79,
					new Class[]{View.class}, void.class);
			return;
		}
		// The position is read at click time, so it matches the row's binding at the moment of the
		// tap.
		int index = holder.getPosition();
		// If no listener is set, the click is ignored.
		if (adapter.onItemClickListener != null) {
			adapter.onItemClickListener.onDoctorItemClick(view, index, adapter.mode);
		}
	}
}
