/*
 * Span that underlines its text and, when tapped, passes the activity and the stored phone number
 * to CommonUtils.call.
 */
package com.syvovio.health.shop;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CallClickableSpan extends ClickableSpan {

	final ConfirmServicePacketInfoActivity activity;
	final String phone;
	public static ChangeQuickRedirect changeQuickRedirect;

	CallClickableSpan(ConfirmServicePacketInfoActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}


	public final void updateDrawState(TextPaint tp) {
		if (!PatchProxy.isSupport(new Object[]{tp}, this, changeQuickRedirect, false, 4222, new Class[]{TextPaint.class},
				Void.TYPE)) {
			// The base ClickableSpan styling is applied first, then the underline is set on the
			// same paint.
			super.updateDrawState(tp);
			tp.setUnderlineText(true);
			return;
		}
		// Used only when a patch handles this method; the underline is then left to the patch.
		PatchProxy.accessDispatch(new Object[]{tp}, this, changeQuickRedirect, false, 4222, new Class[]{TextPaint.class}, Void
				.TYPE);
	}

	public final void onClick(View widget) {
		if (!PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 4223, new Class[]{View.class}, Void
				.TYPE)) {
			// The number dialed is the one given at construction, not anything read from the
			// tapped widget.
			CommonUtils.call(activity, phone);
			return;
		}
		PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 4223, new Class[]{View.class}, Void
				.TYPE);
	}
}
