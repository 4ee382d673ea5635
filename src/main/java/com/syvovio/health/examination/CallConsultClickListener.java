/*
 * Click handler reached through DetailConsultPopupShowListener. It closes the activity's popup
 * window if it is showing, then places a call to the consult phone number held in the
 * tty_consult_phone_num string resource.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CallConsultClickListener implements View.OnClickListener {
	final DetailConsultPopupShowListener holder;

	public static ChangeQuickRedirect changeQuickRedirect;
	
	CallConsultClickListener(DetailConsultPopupShowListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 1492, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 1492, new Class[] { View.class }, Void.TYPE);
			return;
		}
		// The null check covers an activity whose popup was never created, and dismissal always
		// happens before the call is made.
		if ((this.holder.activity.popupWindow != null) && (this.holder.activity.popupWindow.isShowing())) {
			this.holder.activity.popupWindow.dismiss();
		}
		CommonUtils.call(this.holder.activity,
				this.holder.activity.getString(R.string.tty_consult_phone_num));
	}
}
