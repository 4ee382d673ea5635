/*
 * Orders EMMessage objects by getMsgTime in ascending order, with nulls first, so a sort puts the
 * oldest message at the front.
 */
package com.syvovio.health.chat;

import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public final class MessageTimeComparator implements Comparator<EMMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageSender adapter;

    MessageTimeComparator(MessageSender sender) {
        this.adapter = sender;
    }

    public final int compare(EMMessage lhs,
            EMMessage rhs) {
        if ((PatchProxy.isSupport(new Object[] { lhs,
                rhs }, this, changeQuickRedirect, false, 841,
                new Class[] { EMMessage.class, EMMessage.class }, Integer.TYPE))) {
            // When a patch handles compare, the boxed Integer from accessDispatch is unboxed and
            // returned.
            return ((Integer) PatchProxy.accessDispatch(new Object[] {
                    lhs, rhs }, this,
                    changeQuickRedirect, false, 841, new Class[] {
                            EMMessage.class, EMMessage.class }, Integer.TYPE)).intValue();
        }
        // A null argument sorts before a non-null one; two nulls compare as equal.
        if (lhs == null)
            return rhs == null ? 0 : -1;
        if (rhs == null)
            return 1;
        // The times are compared rather than subtracted, so long values far apart cannot overflow
        // an int result. For example, 2000 against 1000 gives 1, and 1000 against 2000 gives -1.
        if (lhs.getMsgTime() > rhs.getMsgTime())
            return 1;
        // Equal times compare as equal.
        return lhs.getMsgTime() < rhs.getMsgTime() ? -1 : 0;
    }
}
