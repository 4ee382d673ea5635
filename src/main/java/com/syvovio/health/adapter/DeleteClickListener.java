/*
 * Click handler for one row: on click it passes the position captured at construction to the
 * adapter's deleteCallback.deleteItem. The position does not change, so a listener kept after rows
 * shift still reports its old index.
 */
package com.syvovio.health.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeleteClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	final MedicationAdapter adapter;

	final int position;

	DeleteClickListener(MedicationAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this,
				 changeQuickRedirect, false, 7,
				 new Class[] { View.class }, Void.TYPE)) {
			 PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect,
					 false, 7, new Class[] { View.class },
					 Void.TYPE);
		} else {
			adapter.deleteCallback.deleteItem(position);
		}
	}
}
