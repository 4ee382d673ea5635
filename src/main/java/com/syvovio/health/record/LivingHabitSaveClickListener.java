/*
 * Switches the living-habit screen between viewing and editing from one title-bar button. While
 * editing, a click asks each present fragment to write back its edits, shows a loading dialog,
 * wraps the activity's habit list in an entity and sends it as JSON with the cached user id.
 * Otherwise the click reopens the last selected tab in edit mode and labels the button as done.
 */
package com.syvovio.health.record;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.util.JsonUtils;

/**
 * 保存生活习惯数据，或进入编辑状态
 *
 */
public final class LivingHabitSaveClickListener implements View.OnClickListener {
    final LivingHabitActivity activity;

    LivingHabitSaveClickListener(final LivingHabitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.editing) {
            if (activity.basicFragment != null) {
                // The setEditResult calls run before getHabits below, so the saved list includes
                // the fragments' pending edits; a null fragment is skipped.
                activity.basicFragment.setEditResult();
            }
            if (activity.foodFragment != null) {
                activity.foodFragment.setEditResult();
            }
            if (activity.sportsFragment != null) {
                activity.sportsFragment.setEditResult();
            }
            activity.showLoadingDialog(R.string.save_livinghabit);
            final LivingHabitEntity entity = new LivingHabitEntity();
            entity.setNormalHabitList(activity.getHabits());
            activity.requestManager.saveLivingHabitInfo(Cache.getInstance().getUserId(), JsonUtils.toJson(entity));
        } else {
            // 进入编辑状态
            activity.setTabSelection(activity.prevSelIndex, true);
            activity.titleBarView.setRightViewText(R.string.str_done);
        }
    }
}
