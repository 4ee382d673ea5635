/*
 * Base for the signing screens. It adds one behaviour to the inherited event handling: when the
 * SIGN_DOCTOR_APPLY_SUCCESS event arrives, the activity closes itself, so every screen in the
 * signing flow is dismissed once an application succeeds.
 */
package com.syvovio.health.familydoctor;

import com.syvovio.health.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 签约基类
 */
public class SignBaseActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onEvent(SystemEventType type) {
        // A Robust redirect, if installed, replaces this whole handler, including the call to
        // super.
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 2159, new Class[]{SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 2159, new Class[]{SystemEventType.class}, Void.TYPE);
        } else {
            super.onEvent(type);
            // Only the success event is handled here; every other event type gets just the
            // superclass handling.
            switch(type) {
                case SIGN_DOCTOR_APPLY_SUCCESS:
                    this.finish();
                    break;
            }
        }
    }
}
