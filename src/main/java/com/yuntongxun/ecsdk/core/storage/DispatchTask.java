/*
 * Runnable that ObserverRegistry.dispatch posts to a Looper; when run it calls the owning
 * registry's onDispatched hook and logs the event key and listener.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public final class DispatchTask implements Runnable {

	private final Object listener;
	private final Object event;

	final ObserverRegistry owner;
	DispatchTask(ObserverRegistry owner, Object event, Object listener) {
		this.owner = owner;
		this.event = event;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		owner.onDispatched();
		SdkLogger.debug(ObserverRegistry.TAG, "processEvent " + event + " , " + listener);
	}

}
