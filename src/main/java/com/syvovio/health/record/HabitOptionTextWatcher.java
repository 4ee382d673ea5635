/*
 * Writes the text of an edit field into a habit option's value after each change, so the option
 * keeps the field's current full text. Only afterTextChanged does any work; the other two
 * callbacks are required by TextWatcher.
 */
package com.syvovio.health.record;

import android.text.Editable;
import android.text.TextWatcher;

public final class HabitOptionTextWatcher implements TextWatcher {
    final LivingHabitFragment.HabitEditAdapter habitHolder;
    final ResHealtHabitOption option;

    HabitOptionTextWatcher(final LivingHabitFragment.HabitEditAdapter holder, final ResHealtHabitOption item) {
        this.habitHolder = holder;
        this.option = item;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // The whole content is stored, not just the changed part, so a cleared field stores an
        // empty string.
        option.setOptionValue(s.toString());
    }
}
