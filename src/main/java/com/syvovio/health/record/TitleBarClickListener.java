/*
 * Passes a fragment's title-bar click to its host activity. The cast throws ClassCastException if
 * the host is not a LivingHabitActivity.
 */
package com.syvovio.health.record;

import android.view.View;

/**
 * 生活习惯详情标题侦听器
 *
 */
public final class TitleBarClickListener implements View.OnClickListener {
    final LivingHabitFragment fragment;

    TitleBarClickListener(final LivingHabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final LivingHabitActivity activity = (LivingHabitActivity)fragment.getActivity();
        activity.titleBarClick();
    }
}
