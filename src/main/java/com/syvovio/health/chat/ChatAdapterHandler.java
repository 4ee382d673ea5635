/*
 * Lets other code drive the MessageSender's list through message codes. Code 0 refreshes the
 * adapter, 1 selects the last row through selectLast, and 2 scrolls the list to the position in
 * arg1. Any other what value is ignored. Each message runs on the thread this handler is bound to.
 */
package com.syvovio.health.chat;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChatAdapterHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;

    ChatAdapterHandler(MessageSender post) {
        this.adapter = post;
    }

    public final void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[] { msg }, this, changeQuickRedirect,
                false, 838, new Class[] { Message.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { msg }, this,
                    changeQuickRedirect, false, 838, new Class[] { Message.class }, Void.TYPE);
            return;
        }
        switch (msg.what) {
            case 0:
                // Case 0 has a patch check of its own before the refresh, so a patch can replace
                // only the refresh.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                        false, 837, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 837, new Class[0], Void.TYPE);
                    return;
                }
                this.adapter.notifyDataSetChanged();
                return;
            case 1:
                this.adapter.selectLast();
                return;
            case 2:
                // arg1 carries the target row; for example, arg1 = 5 moves the list to position 5.
                int position = msg.arg1;
                this.adapter.listView.setSelection(position);
                return;
        }

    }
}
