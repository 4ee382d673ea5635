/*
 * Handles a tab change in ConsultFragment. It slides the indicator from the previous tab's
 * position to the new one over 300 ms, swaps the visible InforFragment in fragment_container_info,
 * scrolls the tab strip, and resizes the indicator to the new button's width. It reads lastOffset
 * and currentTabIndex and then overwrites them, so those fields must still describe the previous
 * tab when this runs. The checked radio button id is also the key into inforFragments.
 */
package com.syvovio.health;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvovio.health.information.InforFragment;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * consult tab check listener.
 */
public final class ConsultTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 1279, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 1279, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The id is re-read from the group, so the parameter value is not used. findViewById
            // then needs the checked button to exist, otherwise the cast result is null.
            checkedId = group.getCheckedRadioButtonId();
            RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(fragment.lastOffset, checkedRadioButton.getLeft(), 0f, 0f);
            if (fragment.tabRadioGroup.getWidth() < CommonUtils.getScreenSize(fragment.getActivity())[0]) {
                // When the group is narrower than the screen, it is centred, so both ends shift by
                // half the spare width. Example: screen 1080, group 600, lastOffset 0, new left
                // 200 gives a slide from 240 to 440.
                translateAnimation = new TranslateAnimation(fragment.lastOffset + (CommonUtils.getScreenSize(fragment.getActivity())[0] - fragment.tabRadioGroup.getWidth()) / 2,
                        checkedRadioButton.getLeft() + (CommonUtils.getScreenSize(fragment.getActivity())[0] - fragment.tabRadioGroup.getWidth()) / 2, 0f, 0f);
            }
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            // A view animation moves only the drawing. Fill-after keeps the indicator drawn at the
            // end point instead of snapping back to its layout position.
            animationSet.setFillAfter(true);
            animationSet.setDuration(300);
            fragment.indicatorView.startAnimation(animationSet);
            FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // The current page is hidden rather than removed. Each page is added the first time it
            // is chosen and after that is only shown or hidden, so its state is kept between
            // switches.
            ft.hide((Fragment) fragment.inforFragments.get(fragment.currentTabIndex));
            InforFragment nextFragment = fragment.inforFragments.get(checkedId);
            if (!(nextFragment).isAdded()) {
                ft.add(R.id.fragment_container_info, (Fragment) fragment.inforFragments.get(checkedId));
            }
            ft.show((Fragment) fragment.inforFragments.get(checkedId)).commit();
            // These updates become the starting point for the next tab change.
            fragment.currentTabIndex = checkedId;
            fragment.lastOffset = checkedRadioButton.getLeft();
            // Scrolls so the selected tab's left edge sits the rdo_scrollto dimension in from the
            // strip's left side.
            fragment.tabScrollView.smoothScrollTo((int) fragment.lastOffset - (int) fragment.getResources().getDimension(R.dimen.rdo_scrollto), 0);
            // The indicator width is taken from the new button's right minus left. Its height
            // stays at the shared indicatorHeight.
            LinearLayout.LayoutParams indParams = new LinearLayout.LayoutParams(checkedRadioButton.getRight() - checkedRadioButton.getLeft(), ConsultFragment.indicatorHeight);
            fragment.indicatorView.setLayoutParams(indParams);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param consultFragment consult fragment
     */
    ConsultTabCheckListener(final ConsultFragment consultFragment) {
        super();
        fragment = consultFragment;
    }

    /**
     * consult fragment.
     */
    final ConsultFragment fragment;
}
