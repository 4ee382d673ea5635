package com.syvovio.health.chat;

import android.util.Pair;

import com.easemob.chat.EMConversation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

/**
 * Orders conversations by their Long timestamp, newest first.
 */
public final class ConversationTimeComparator implements Comparator<Pair<Long, EMConversation>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    ConversationTimeComparator() {
    }

    @Override
    public final int compare(Pair<Long, EMConversation> paramPair1, Pair<Long, EMConversation> paramPair2)
    {
        if (PatchProxy.isSupport(new Object[]{paramPair1, paramPair2}, this, changeQuickRedirect, false, 771, new Class[]{Pair.class, Pair.class}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{paramPair1, paramPair2}, this, changeQuickRedirect, false, 771, new Class[]{Pair.class, Pair.class}, Integer.TYPE)).intValue();
        }
        // Newest time first
        if (!paramPair1.first.equals(paramPair2.first)) {
            return paramPair2.first.longValue() > paramPair1.first.longValue() ? 1 : -1;
        }
        return 0;
    }
}
