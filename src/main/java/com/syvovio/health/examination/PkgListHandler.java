/*
 * Handler that refreshes the package list fragment's list whenever it handles a message, whatever
 * the message holds.
 */
package com.syvovio.health.examination;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PkgListHandler extends Handler {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ExaminationHPPkgList pkgList;
	PkgListHandler(ExaminationHPPkgList pkgList) {
		this.pkgList = pkgList;
	}
	@Override
	public final void handleMessage(Message msg) {
		if(PatchProxy.isSupport(new Object[] { msg }, this, PkgListHandler.changeQuickRedirect,
                false, 1627, new Class[] { Message.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { msg }, this, 
                    PkgListHandler.changeQuickRedirect, false, 1627, new Class[] { Message.class }, Void.TYPE);
            return;
        }
		// The message's what and contents are never read; each message that gets here causes
		// exactly one refreshList call on this Handler's looper thread.
		super.handleMessage(msg);
		pkgList.refreshList();
	}
}
