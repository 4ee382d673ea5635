/*
 * Keeps a set of listeners and, on dispatch, posts a DispatchTask for each pair of event key and
 * listener to the Looper mapped to that key. Subclasses supply onDispatched, which each task calls
 * on that Looper.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ObserverRegistry<T, E> {

	static final String TAG = SdkLogger.getTag(ObserverRegistry.class);

	private int suspendCount = 0;
	
	/** looper to dispatch on, keyed by event */
	private final Hashtable<T, Object> handlers = new Hashtable<T, Object>();

	/** unique listener in a record */
	private final CopyOnWriteArraySet<E> listeners = new CopyOnWriteArraySet<E>();

	protected abstract void onDispatched();

	public final boolean register(E obj) {
		return listeners.add(obj);
	}
	
	public final void dispatch() {
		// While suspendCount is positive nothing is posted and listeners stay registered.
		if ((suspendCount <= 0)) {
			final HashSet<T> handlerKeys = new HashSet<T>(handlers.keySet());
			if (handlerKeys.size() <= 0) return; 
			// One Handler per Looper is reused within a call; mapped values that are not Loopers
			// post nothing.
			HashMap<Looper, Handler> loopers = new HashMap<Looper, Handler>();
			for (T h : handlerKeys) {
				final Object handler = handlers.get(h);
				for (E l : listeners) {
					if (l == null) {
						continue;
					}
					if (handler == null) {
						SdkLogger.error(TAG, "handle listener fatal unknown bug");
						continue;
					}
					if (handler instanceof Looper) {
						Looper looper = (Looper) handler;
						Handler h2 = loopers.get(looper);
						if (h2 == null) {
							h2 = new Handler(looper);
						}
						loopers.put(looper, h2);
						h2.post(new DispatchTask(ObserverRegistry.this, h, l));
					}
				}
			} // end for mainloop
			// Listeners are dropped after posting, so each registration gets one dispatch pass.
			listeners.clear();
		}
	}
}
