/*
 * Text field that differs from EditText only in the InputConnection it hands to an input method.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * EditText whose input connection is always wrapped in ChineseInputConnection with false as its second
 * argument.
 */
public class LimitEditText extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LimitEditText(Context context) {
        super(context);
    }
    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LimitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // If a redirect is registered for this method, PatchProxy supplies the connection instead
        // of the wrapper below.
        if (PatchProxy.isSupport(new Object[]{outAttrs}, this, changeQuickRedirect, false, 5264, new Class[]{EditorInfo.class}, InputConnection.class)) {
            return (InputConnection) PatchProxy.accessDispatch(new Object[]{outAttrs}, this, changeQuickRedirect, false, 5264, new Class[]{EditorInfo.class}, InputConnection.class);
        }
        // The platform connection is built first, which also fills outAttrs, and the wrapper then
        // receives it.
        return new ChineseInputConnection(super.onCreateInputConnection(outAttrs), false);
    }
}
