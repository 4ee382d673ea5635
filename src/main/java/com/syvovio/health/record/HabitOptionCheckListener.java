/*
 * Copies one multi-select checkbox's checked state onto a single habit option, so each box changes
 * only its own option and never the others.
 */
package com.syvovio.health.record;

import android.widget.CompoundButton;

/**
 * 多选选项勾选改变侦听器
 *
 */
public final class HabitOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LivingHabitFragment.HabitEditAdapter habitHolder;
    final ResHealtHabitOption option;

    HabitOptionCheckListener(final LivingHabitFragment.HabitEditAdapter holder, final ResHealtHabitOption item) {
        this.habitHolder = holder;
        this.option = item;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        // Both branches together amount to setIsSelected(checked).
        if (checked) {
            option.setIsSelected(true);
        } else {
            option.setIsSelected(false);
        }
    }
}
