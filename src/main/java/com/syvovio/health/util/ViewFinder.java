/*
 * Looks up a child view by id and returns it cast to the caller's expected View subtype.
 */
package com.syvovio.health.util;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * View finder
 * 
 */
public final class ViewFinder {

	/**
	 * Find view by id and cast to type
	 * 
	 * @return view
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(final View hasView, final int id) {
		if (PatchProxy.isSupport(new Object[]{hasView, new Integer(id)}, null, changeQuickRedirect, true, 4883, new Class[]{View.class, Integer.TYPE}, View.class)) {
			return (T)PatchProxy.accessDispatch(new Object[]{hasView, new Integer(id)}, null, changeQuickRedirect, true, 4883, new Class[]{View.class, Integer.TYPE}, View.class);
		}
		// The cast to T is erased, so a wrong type throws ClassCastException where the caller
		// assigns the result; a missing id returns null.
		return (T) hasView.findViewById(id);
	}

	public static ChangeQuickRedirect changeQuickRedirect;
}
