/*
 * Dialog button handler that closes the dialog it is attached to when clicked, holding the
 * StartTestClickListener that created it.
 */
package com.syvovio.health.healthtest;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 文件描述: 弹出框消失
 */
public final class DismissClickListener implements DialogInterface.OnClickListener{

	/** 热修复补丁包类 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 自测字样的监听事件类
	 */
	final StartTestClickListener owner;

    DismissClickListener(StartTestClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	// When a Robust hot-fix patch supplies a replacement for this method, the patched version
    	// runs instead and the original body is skipped.
    	if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2822, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2822, new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        dialog.dismiss();
    }
}
