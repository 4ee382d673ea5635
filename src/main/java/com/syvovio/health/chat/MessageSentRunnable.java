/*
 * Runs on the UI thread after a send succeeds. For image messages it hides the progress bar and
 * percent text in the owner's view holder. It then refreshes the whole MessageSender list so every
 * row redraws with its new state.
 */
package com.syvovio.health.chat;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MessageSentRunnable implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	final MessageProgressCallback owner;

	MessageSentRunnable(MessageProgressCallback owner) {
		this.owner = owner;
	}

	public final void run() {
		if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				false, 854, new Class[0], Void.TYPE))) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 854, new Class[0], Void.TYPE);
			return;
		} else {
			if (this.owner.message.getType() == EMMessage.Type.IMAGE) {
				this.owner.holder.progressBar.setVisibility(View.GONE);
				this.owner.holder.text.setVisibility(View.GONE);
			}
			this.owner.adapter.notifyDataSetChanged();
		}
	}
}
