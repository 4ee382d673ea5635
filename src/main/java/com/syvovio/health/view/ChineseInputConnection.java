/*
 * Filters what an input method commits into an editor. commitText passes text on only when every
 * character lies between U+4E00 and U+9FA5; the other two overrides forward unchanged. Each method
 * first asks the Robust PatchProxy whether a patch replaces it, passing its boxed arguments, their
 * types and a per-method number. setComposingText and the other calls are not overridden, so
 * InputConnectionWrapper forwards them as they are and only the final commit is checked.
 */
package com.syvovio.health.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Wraps an input connection so that only committed text made entirely of CJK characters reaches
 * the target. Key events and selection changes pass through unchanged.
 */
public class ChineseInputConnection extends InputConnectionWrapper implements InputConnection {
    /**
     * Static hook read by every PatchProxy check below; it is handed to PatchProxy unchanged with
     * each call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The mutable flag is handed straight to InputConnectionWrapper, which lets the wrapped target
     * be replaced later.
     */
    public ChineseInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    // Only text made entirely of CJK characters is passed on to the target connection
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // When a Robust patch is installed for this method, the patch runs and its result is
        // returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{text, new Integer(newCursorPosition)}, this, changeQuickRedirect, false, 5337, new Class[]{CharSequence.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{text, new Integer(newCursorPosition)}, this, changeQuickRedirect, false, 5337, new Class[]{CharSequence.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (text.toString().matches("[\\u4e00-\\u9fa5]+")) {
            // matches needs the whole string in range: "你好" passes, while "你a" or the full-width
            // comma "，" fails because both lie outside it.
            return super.commitText(text, newCursorPosition);
        } else {
            // Mixed, Latin, digit or empty text is dropped and reports false, so the editor never
            // sees it. An empty string fails the "+" pattern.
            return false;
        }
    }

    /**
     * Pass-through, so delete and enter keys still work even though committed non-CJK text is
     * blocked.
     */
    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // The same patch check as commitText, with its own method number.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5338, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5338, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.sendKeyEvent(event);
    }

    /**
     * Pass-through, so the input method can still move the cursor.
     */
    @Override
    public boolean setSelection(int start, int end) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 5339, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 5339, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return super.setSelection(start, end);
    }
}
