package com.syvovio.health.chat;

import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

/**
 * Orders messages by send time, oldest first.
 */
public final class MessageTimeComparator implements Comparator<EMMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;

    MessageTimeComparator(MessageSender paramChatAdapter) {
        this.adapter = paramChatAdapter;
    }

    public final int compare(EMMessage paramEMMessage1,
            EMMessage paramEMMessage2) {
        if ((PatchProxy.isSupport(new Object[] { paramEMMessage1,
                paramEMMessage2 }, this, changeQuickRedirect, false, 841,
                new Class[] { EMMessage.class, EMMessage.class }, Integer.TYPE))) {
            return ((Integer) PatchProxy.accessDispatch(new Object[] {
                    paramEMMessage1, paramEMMessage2 }, this,
                    changeQuickRedirect, false, 841, new Class[] {
                            EMMessage.class, EMMessage.class }, Integer.TYPE)).intValue();
        }
        // A null argument sorts before a non-null one; two nulls compare as equal.
        if (paramEMMessage1 == null)
            return paramEMMessage2 == null ? 0 : -1;
        if (paramEMMessage2 == null)
            return 1;
        if (paramEMMessage1.getMsgTime() > paramEMMessage2.getMsgTime())
            return 1;
        // Equal times compare as equal.
        return paramEMMessage1.getMsgTime() < paramEMMessage2.getMsgTime() ? -1 : 0;
    }
}
