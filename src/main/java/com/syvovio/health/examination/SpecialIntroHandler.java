/*
 * Handler that refreshes the special-introduction fragment's content each time it handles a
 * message, ignoring what the message carries.
 */
package com.syvovio.health.examination;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SpecialIntroHandler extends Handler {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ExaminationHPSpecialIntro specialIntro;
	SpecialIntroHandler(ExaminationHPSpecialIntro specialIntro){
		this.specialIntro = specialIntro;
	}
	@Override
	public final void handleMessage(Message msg) {
		if(PatchProxy.isSupport(new Object[] { msg }, this, SpecialIntroHandler.changeQuickRedirect,
                false, 1639, new Class[] { Message.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { msg }, this, 
                    SpecialIntroHandler.changeQuickRedirect, false, 1639, new Class[] { Message.class }, Void.TYPE);
            return;
        }
		// refreshContent runs once per message on the looper thread this Handler is bound to; a
		// redirect at index 1639 replaces the refresh entirely.
		super.handleMessage(msg);
		specialIntro.refreshContent();
	}
}
