/*
 * Toggles a collapsible radio group: each click flips it between VISIBLE and GONE and swaps the
 * arrow image to match.
 */
package com.syvovio.health.shop;

import android.view.View;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.view.XRadioGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExpandToggleClickListener implements View.OnClickListener{
	final ConfirmServicePacketInfoActivity activity;
	final ImageView arrowView;
	final XRadioGroup radioGroup;
	public static ChangeQuickRedirect changeQuickRedirect;

	ExpandToggleClickListener(ConfirmServicePacketInfoActivity activity, ImageView arrowView, XRadioGroup radioGroup) {
		this.activity = activity;
		this.arrowView = arrowView;
		this.radioGroup = radioGroup;
	}

	public final void onClick(View v) {
		if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4225, new Class[]{View.class}, Void.TYPE)) {
			// The image is chosen from the visibility before the flip, so this must run before
			// setVisibility. A visible group gets the expand image as it collapses.
			arrowView.setImageResource(radioGroup.getVisibility() == View.VISIBLE ? R.drawable.service_category_expand : R.drawable.service_category_shrink);
			// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
			radioGroup.setVisibility(radioGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return;
		}
		PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4225, new Class[]{View.class}, Void
				.TYPE);
	}
}
