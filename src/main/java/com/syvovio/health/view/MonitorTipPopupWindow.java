/*
 * A PopupWindow for monitoring tips. It sets an animation style and makes its content view
 * focusable so that view gets key events. A back-key press on the content view is consumed and
 * reported to an optional OnKeyClickListener. The window does not dismiss itself here, so the
 * listener decides what a back press does.
 */
package com.syvovio.health.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 监测提示弹窗
 *
 */
public class MonitorTipPopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null. It is read at key time, so it can be set at any point after construction.
     */
    OnKeyClickListener onKeyClickListener;

    public MonitorTipPopupWindow(View view, int w, int h, boolean focusable) {
        super(view, w, h, focusable);
        // Runs after the superclass constructor so getContentView already returns the view passed
        // in.
        init();
    }


    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5341, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5341, new Class[]{}, void.class);
            return;
        }
        setAnimationStyle(R.style.popwin_anim_style);
        // The content view must be focusable in touch mode, not only focusable, or it would not
        // receive key events on a touch device.
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            // back key press is reported to onKeyClickListener
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 5340, new Class[]{View.class, int.class, KeyEvent.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 5340, new Class[]{View.class, int.class, KeyEvent.class}, boolean.class);
                }
                // Only the first ACTION_DOWN of a back press is consumed and reported. Auto-repeat
                // downs, the matching ACTION_UP and all other keys return false and go on to
                // normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (onKeyClickListener != null) {
                            onKeyClickListener.onKeyClick();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

    }

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        this.onKeyClickListener = onKeyClickListener;
    }

    /**
     * Called with no arguments on each reported back press.
     */
    public interface OnKeyClickListener {
        public void onKeyClick();

    }


}
