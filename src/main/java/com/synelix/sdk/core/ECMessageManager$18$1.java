/*
 * Runnable that reports a parsed set-group-message-option reply. run turns the Response's
 * statusCode and statusMsg into an ECError and passes it with the group string to the listener,
 * doing nothing when the listener is null.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnSetGroupMessageOptiOnListener;

class ECMessageManager$18$1 implements Runnable {
	private final ECMessageManager$18 outer;
	private final ECGroupManager$OnSetGroupMessageOptiOnListener listener;
	private final Response response;
	private final String belong;

	ECMessageManager$18$1(ECMessageManager$18 outer, ECGroupManager$OnSetGroupMessageOptiOnListener listener,
			Response response, String belong) {
		this.outer = outer;
		this.listener = listener;
		this.response = response;
		this.belong = belong;
	}

	public void run() {
		if (this.listener != null) {
			this.listener.onSetGroupMessageOptiOnComplete(new ECError(this.response.statusCode,
					this.response.statusMsg), this.belong);
		}
	}
}
