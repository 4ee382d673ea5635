/*
 * Broadcast receiver that passes every delivery to its BaseMonitorActivity's handleMonitorStatus.
 * The call is skipped only when PatchProxy.isSupport hands it to a registered patch.
 */
package com.syvovio.health.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 收到广播后交由所属的监测页面处理
 */
public class MonitorStatusReceiver extends BroadcastReceiver {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Held for the receiver's lifetime; the activity does the status handling, and this class only
	 * forwards the call.
	 */
	final BaseMonitorActivity activity;

	MonitorStatusReceiver(BaseMonitorActivity monitorActivity) {
		super();
		activity = monitorActivity;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (PatchProxy.isSupport(new Object[] { ctx, intent }, this, changeQuickRedirect, false, 3338, new Class[] { Context.class, Intent.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { ctx, intent }, this, changeQuickRedirect, false, 3338, new Class[] { Context.class, Intent.class }, Void.TYPE);
			return;
		}

		// The intent content is not inspected; any broadcast delivered here triggers a status
		// refresh.
		activity.handleMonitorStatus();
	}
}
