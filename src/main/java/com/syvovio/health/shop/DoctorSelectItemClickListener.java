/*
 * Item click listener for the doctor list on the service packet confirmation screen. Unless
 * PatchProxy redirects the call through changeQuickRedirect, a tap stores the tapped position as
 * the selected doctor in the list's adapter. It then asks ConfirmServicePacketInfoActivity to
 * update its buy button.
 */
package com.syvovio.health.shop;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Records the tapped doctor position in the adapter and refreshes the buy button.
 */
public final class DoctorSelectItemClickListener implements AdapterView.OnItemClickListener {

	final ConfirmServicePacketInfoActivity activity;
	public static ChangeQuickRedirect changeQuickRedirect;

	DoctorSelectItemClickListener(ConfirmServicePacketInfoActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4229, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
			String tag = activity.TAG;
			new StringBuilder("onItemClick position:").append(position).append(" id:").append(id);
			((ConfirmServicePacketInfoActivity.DoctorSelectAdapter) parent.getAdapter()).setSelectDoctorIndex(position);
			// The button is refreshed after the index is stored, so it reflects the new choice.
			activity.updateBuyButton(false);
			return;
		}
		PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4229, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
	}
}
