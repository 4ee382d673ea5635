/*
 * Makes a set of checkboxes act as a single choice. Checking one box marks its option selected,
 * then unchecks and deselects every other index. Unchecking a box clears only its own option. The
 * options and checkBoxes lists are matched by index, and position is this listener's own slot.
 */
package com.syvovio.health.record;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

/**
 * 单选选项勾选改变侦听器
 *
 */
public final class HabitCheckboxListener implements CompoundButton.OnCheckedChangeListener {
    final LivingHabitFragment.HabitEditAdapter habitHolder;
    /**
     * This is a raw list of ResHealtHabitOption that is cast on each use, and it needs at least as
     * many entries as checkBoxes.
     */
    final List options;
    final int position;
    final List checkBoxes;

    HabitCheckboxListener(final LivingHabitFragment.HabitEditAdapter holder, final List list, final int index, final List checkboxList) {
        this.habitHolder = holder;
        this.options = list;
        this.position = index;
        this.checkBoxes = checkboxList;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            // 设置当前被选中
            final ResHealtHabitOption option = (ResHealtHabitOption) options.get(position);
            option.setIsSelected(true);
            // 其他选项取消选择
            for (int i = 0; i < checkBoxes.size(); ++i) {
                if (i != position) {
                    ((CheckBox)checkBoxes.get(i)).setChecked(false);
                    ((ResHealtHabitOption)options.get(i)).setIsSelected(false);
                }
            }
        } else {
            final ResHealtHabitOption option = (ResHealtHabitOption) options.get(position);
            option.setIsSelected(false);
        }
    }
}
