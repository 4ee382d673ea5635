/*
 * Broadcast receiver bound to one WechatPayTask. It turns the local result broadcast into a call
 * to that task's handlePayResult. PatchProxy may redirect onReceive through changeQuickRedirect.
 */
package com.syvovio.health.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WechatPayResultReceiver extends BroadcastReceiver {

	public static ChangeQuickRedirect changeQuickRedirect;
	final WechatPayTask task;

	WechatPayResultReceiver(WechatPayTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onReceive(Context paramContext, final Intent intent) {
		if (PatchProxy.isSupport(new Object[] { paramContext, intent }, this, changeQuickRedirect, false, 3745,
				new Class[] { Context.class, Intent.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { paramContext, intent }, this, changeQuickRedirect,
					false, 3745, new Class[] { Context.class, Intent.class }, void.class);
		} else {
			// Only the pay-result action is handled. handlePayResult also unregisters this
			// receiver, so each registration delivers at most one result.
			if ("com.syvovio.health.pay.ACTION_PAY_RESULT_RETURNED".equals(intent.getAction()))
				WechatPayTask.handlePayResult(task, intent.getExtras());
		}

	}
}
