/*
 * Runnable that hands a failed set-group-message-option result, together with its belong string,
 * to the caller's listener when run.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnSetGroupMessageOptiOnListener;

class ECMessageManager$18$2 implements Runnable {
	private final ECMessageManager$18 outer;
	private final ECGroupManager$OnSetGroupMessageOptiOnListener listener;
	private final ECError error;
	/**
	 * Passed unchanged to the listener as its second argument, next to the error.
	 */
	private final String belong;

	ECMessageManager$18$2(ECMessageManager$18 outer, ECGroupManager$OnSetGroupMessageOptiOnListener listener,
			ECError error, String belong) {
		this.outer = outer;
		this.listener = listener;
		this.error = error;
		this.belong = belong;
	}

	/**
	 * Delivers the locally built error; a null listener drops it.
	 */
	public void run() {
		if (this.listener != null) {
			this.listener.onSetGroupMessageOptiOnComplete(this.error, this.belong);
		}
	}
}
