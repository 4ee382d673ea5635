/*
 * Guards the age field of AskOnlineActivity. After each text change it reads the whole text as an
 * integer, and when the value is above 130 it shows a toast and empties the activity's ageEdit.
 * Only onTextChanged does anything; the before and after callbacks are empty.
 */
package com.syvovio.health.consult;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Clears the age input of {@link AskOnlineActivity} when the entered age exceeds 130.
 */
public final class AgeInputWatcher implements TextWatcher {

    /**
     * PatchProxy checks this slot at the start of each method. When no patch is set, the method
     * bodies run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final AskOnlineActivity activity;

    AgeInputWatcher(AskOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 926, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 926, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
        } else {
            // Null and empty text are skipped because parseInt fails on an empty string. For
            // example, "131" gives a toast and a cleared field, while "130" is kept.
            if (!(s == null || s.toString().equals(""))) {
                if (Integer.parseInt(s.toString()) > 130) {
                    activity.showToast(R.string.str_input_online_age);
                    activity.ageEdit.setText("");
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
