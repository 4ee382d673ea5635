/*
 * Keeps the apply button enabled only while the invite code field holds text.
 */
package com.syvovio.health.share;

import android.text.Editable;
import android.text.TextWatcher;

public final class ApplyInviteCodeTextWatcher implements TextWatcher {
    final ApplyInviteCodeActivity activity;

    ApplyInviteCodeTextWatcher(ApplyInviteCodeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deleting the last character disables the button, and typing one character enables it
        // again.
        if(s.length() > 0) {
            activity.applyButton.setEnabled(true);
        } else {
            activity.applyButton.setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        
    }
}
