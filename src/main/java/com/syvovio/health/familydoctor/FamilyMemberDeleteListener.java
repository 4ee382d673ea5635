/*
 * Removes one family member from the adapter's list when its delete control is clicked, then
 * redraws the list. The adapter and the member are fixed when the listener is built, so each row
 * needs its own instance.
 */
package com.syvovio.health.familydoctor;

import android.view.View;

import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 删除成员listener
 * 
 */
public final class FamilyMemberDeleteListener implements View.OnClickListener {
	/**
	 * Static hook read by PatchProxy. When isSupport reports a loaded patch for this method,
	 * accessDispatch runs the patch instead of the normal body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	final FamilyMemberAdapter adapter;
	final SignMmber member;

	FamilyMemberDeleteListener(FamilyMemberAdapter adapter, SignMmber member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public final void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 2132, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 2132, new Class[] { View.class }, Void.TYPE);
		} else {
			// Mutates the adapter's own mData list in place. If the member is no longer in the
			// list, nothing is removed, but the list is still redrawn.
			adapter.mData.remove(member);
			new StringBuilder("delete-mData:").append(JsonUtils.toJson(adapter.mData));
			adapter.notifyDataSetChanged();
		}
	}
}
