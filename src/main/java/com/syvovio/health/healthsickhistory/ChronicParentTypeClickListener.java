/*
 * Expands or collapses the child disease list under a tapped parent-type row of the chronic info
 * screen by flipping the visibility of that row's child container.
 */
package com.syvovio.health.healthsickhistory;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.healthsickhistory.db.ChronicDiseaseType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChronicParentTypeClickListener implements
		View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ChronicInfoFragment fragment;

	ChronicParentTypeClickListener(
			ChronicInfoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		if (PatchProxy.isSupport(new Object[] { view }, this,
				changeQuickRedirect, false, 2585, new Class[] { View.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { view }, this,
					changeQuickRedirect, false, 2585, new Class[] { View.class },
					Void.TYPE);
		} else {
			ChronicDiseaseType type = (ChronicDiseaseType) view
					.getTag();
			String str = this.fragment.className;
			StringBuilder localStringBuilder = new StringBuilder(
					"click parent type:").append(type);
			// The lookup is scoped to the clicked row, so only that type's children change; a row
			// without child_container would throw a NullPointerException below.
			View childContainer = view.findViewById(R.id.child_container);
			// Any state other than VISIBLE, including INVISIBLE, expands the list; collapsing uses
			// GONE so the hidden list takes no layout space.
			if (childContainer.getVisibility() == View.VISIBLE)
				childContainer.setVisibility(View.GONE);
			else
				childContainer.setVisibility(View.VISIBLE);
		}

	}
}
