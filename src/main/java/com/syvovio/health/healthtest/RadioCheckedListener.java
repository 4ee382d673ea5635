/*
 * Swaps the visible fragment when another test-item radio button is checked in
 * HealthTestDetailActivity, then scrolls the button row so the new button stays in view. The
 * checked button's id is used as the key into activity.fragments and becomes the new checkedIndex,
 * so the fragment hidden on the next change is the one shown now. It shares rootLayout, scrollView
 * and scrollOffset with DetailLayoutListener.
 */
package com.syvovio.health.healthtest;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 检测项改变的监听事件
 */
public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthTestDetailActivity activity;

    RadioCheckedListener(HealthTestDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * <p>Called when the checked radio button has changed. When the
     * selection is cleared, checkedId is {@code -1}.</p>
     *
     * @param group     the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 2764, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 2764, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        int id = group.getCheckedRadioButtonId();


        RadioButton currentButton = (RadioButton) activity.findViewById(id);


        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        // Hiding the old fragment and showing the new one in a single transaction keeps fragments
        // that are already added alive, so each keeps its state when shown again. A fragment is
        // added to frag_container only the first time it is shown.
        ft.hide(activity.fragments.get(activity.checkedIndex));

        if (!activity.fragments.get(id).isAdded()) {

            ft.add(R.id.frag_container, activity.fragments.get(id));
        }

        ft.show(activity.fragments.get(id)).commit();

        activity.checkedIndex = id;
        // The comparison is strict. A row that DetailLayoutListener widened to exactly the screen
        // width minus 20dp therefore never scrolls; only a row wider than that does.
        if (activity.rootLayout.getWidth() > CommonUtils.getScreenSize(activity)[0] - DisplayUtils.dip2px(20)) {
            activity.scrollOffset = currentButton.getLeft();

            // Uses the same offset as the initial scroll: the button's left edge minus
            // rdo_scrollto.
            activity.scrollView.smoothScrollTo((int) activity.scrollOffset - (int) activity
                    .getResources().getDimension(R.dimen.rdo_scrollto), 0);
        }

    }
}
