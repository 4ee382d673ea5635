/*
 * Orders pairs of a timestamp and an EMConversation by the Long in first, putting larger values
 * first; the conversation itself is never compared.
 */
package com.syvovio.health.chat;

import android.util.Pair;

import com.easemob.chat.EMConversation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public final class ConversationTimeComparator implements Comparator<Pair<Long, EMConversation>> {
    /**
     * When a replacement for compare is installed here, PatchProxy returns its result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    ConversationTimeComparator() {
    }

    @Override
    public final int compare(Pair<Long, EMConversation> lhs, Pair<Long, EMConversation> rhs)
    {
        if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 771, new Class[]{Pair.class, Pair.class}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 771, new Class[]{Pair.class, Pair.class}, Integer.TYPE)).intValue();
        }
        // Newest time first
        if (!lhs.first.equals(rhs.first)) {
            // Example: lhs 100, rhs 200 gives 1, so lhs sorts after rhs. Equal values reach return
            // 0 and keep their relative order in a stable sort. first must be non-null, or the
            // equals call throws.
            return rhs.first.longValue() > lhs.first.longValue() ? 1 : -1;
        }
        return 0;
    }
}
