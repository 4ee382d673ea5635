/*
 * TextWatcher bound to activity.womanNumEdit: onTextChanged collapses leading zeros and caps the
 * count at AppointCompanyExaActivity.MAX_COUNT, while the other two callbacks stay empty.
 * Whichever field fires it, only womanNumEdit is written.
 */
package com.syvovio.health.examination;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Collapses leading zeros to "0" and clamps the entered count to the activity's maximum.
 */
public final class WomanCountLimitWatcher implements TextWatcher {
    /**
     * Set by Robust, not by this code; both PatchProxy calls read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointCompanyExaActivity activity;

    WomanCountLimitWatcher(AppointCompanyExaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Works like the man-count watcher but on womanNumEdit. Each setText runs this handler again
     * with the new text.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A Robust replacement, when present, receives the same text and three boxed ints, and the
        // return skips the body below.
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1469, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1469, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Every exception inside is swallowed, including one from a null womanNumEdit, so the
        // field keeps the text as typed.
        try {
            // "007" collapses to "0"; a lone "0" is kept.
            if (s.toString().startsWith("0") && s.toString().length() > 1) {
                this.activity.womanNumEdit.setText("0");
                // Selecting at the new length puts the cursor after the "0", at index 1.
                this.activity.womanNumEdit.setSelection(this.activity.womanNumEdit.getText().toString().length());
            }
            // Empty or non-numeric text throws and is ignored silently; values above MAX_COUNT are
            // clamped to it.
            if (Integer.valueOf(Integer.parseInt(s.toString())).intValue() > AppointCompanyExaActivity.MAX_COUNT) {
                this.activity.womanNumEdit.setText("" + AppointCompanyExaActivity.MAX_COUNT);
                this.activity.womanNumEdit.setSelection(this.activity.womanNumEdit.getText().toString().length());
            }
        } catch (Exception e) {
        }
    }
}
