package com.syvovio.health.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Watches the chat input box and keeps exactly one of two buttons visible. The more button shows
 * while the box is empty, and the send button shows once it holds text. Only onTextChanged does
 * anything; the other two callbacks are empty.
 */
public final class InputTextWatcher implements TextWatcher {
    /**
     * When a replacement for onTextChanged is installed here, PatchProxy runs it and the button
     * swap is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    InputTextWatcher(ChatActivity activity){
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 696, new Class[] { CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 696, new Class[] { CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE);
            return;
        }
        // Swap the two input buttons depending on whether any text was typed
        if (!TextUtils.isEmpty(s)) {
            this.activity.moreButton.setVisibility(View.GONE);
            this.activity.sendButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.moreButton.setVisibility(View.VISIBLE);
        this.activity.sendButton.setVisibility(View.GONE);
    }
}
