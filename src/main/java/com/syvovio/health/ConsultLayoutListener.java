/*
 * One-shot layout callback for ConsultFragment's tab strip. On the first global layout it
 * unregisters itself. Then, if the tab container is narrower than the screen, it widens the
 * container to full screen width and centres the radio group inside it. It also moves the
 * indicator by the same left gap so the indicator still sits under the centred tabs.
 */
package com.syvovio.health;

import android.os.Build;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.syvovio.health.config.ConfigInfo;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * consult layout global listener.
 */
public final class ConsultLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public final void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1278, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1278, new Class[0], Void.TYPE);
        } else {
            // The removal method was renamed at API 16. Older versions only have
            // removeGlobalOnLayoutListener. Removing the listener first makes this run once, even
            // though the layout changes below cause another layout pass.
            if (ConfigInfo.versionInfo.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                fragment.tabContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                fragment.tabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Measured widths exist only after layout, which is why the check runs in a layout
            // callback. The screen width comes from element 0 of getScreenSize.
            if (fragment.tabContainer.getWidth() < CommonUtils.getScreenSize(fragment.getActivity())[0]) {
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(CommonUtils.getScreenSize(fragment.getActivity())[0], LinearLayout.LayoutParams.MATCH_PARENT);
                fragment.tabContainer.setLayoutParams(containerParams);
                fragment.tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                // The radio group keeps its measured width but takes the container's height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.tabRadioGroup.getWidth(), fragment.tabContainer.getHeight());
                fragment.tabRadioGroup.setLayoutParams(params);
                LinearLayout.LayoutParams indParams = new LinearLayout.LayoutParams(fragment.indicatorView.getWidth(), ConsultFragment.indicatorHeight);
                // Example: a 1080 px screen and a 600 px radio group give a leftMargin of (1080 -
                // 600) / 2 = 240. This equals the gap left by centring. Integer division drops any
                // odd half pixel.
                indParams.leftMargin = (CommonUtils.getScreenSize(fragment.getActivity())[0] - fragment.tabRadioGroup.getWidth()) / 2;
                fragment.indicatorView.setLayoutParams(indParams);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param consultFragment consult fragment
     */
    ConsultLayoutListener(final ConsultFragment consultFragment) {
        super();
        fragment = consultFragment;
    }

    /**
     * consult fragment.
     */
    final ConsultFragment fragment;
}
