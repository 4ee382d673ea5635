/*
 * Runs once after the detail activity's first layout pass to fit its row of test-item radio
 * buttons. It unregisters itself, then takes one of two paths: if the row is narrower than the
 * screen width minus 20dp, it widens rootLayout to that width and centres the radio group;
 * otherwise it scrolls scrollView so the button at checkedIndex comes into view. It reads and
 * writes rootLayout, radioGroup, scrollView, checkedIndex and scrollOffset on the activity, and
 * RadioCheckedListener uses the same fields.
 */
package com.syvovio.health.healthtest;

import android.os.Build;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvovio.health.R;
import com.syvovio.health.config.ConfigInfo;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 详细结果页面检测项栏的布局监听事件
 */
public final class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity whose views and selection state this listener reads and updates.
     */
    final HealthTestDetailActivity activity;

    DetailLayoutListener(HealthTestDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Callback method to be invoked when the global layout state or the visibility of views
     * within the view tree changes
     */
    @Override
    public void onGlobalLayout() {
        // When PatchProxy reports a replacement for this method, the call goes there and the rest
        // of the body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2763, new Class[0], Void.TYPE);
            return;
        }


        // The listener is removed first so the adjustment runs only once; the setLayoutParams call
        // below requests another layout pass, which would otherwise call back in. Devices below
        // API 16 only have the older removeGlobalOnLayoutListener name.
        if (ConfigInfo.versionInfo.sdkVersion < Build.VERSION_CODES.JELLY_BEAN ) {
            activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Example: on a 1080px-wide screen where 20dp is 60px, a row narrower than 1020px is set
        // to exactly 1020px, and a wider row is scrolled instead.
        if (activity.rootLayout.getWidth() < CommonUtils.getScreenSize(activity)[0] - DisplayUtils.dip2px(20)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils
                    .getScreenSize(activity)[0] - DisplayUtils.dip2px(20),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            activity.rootLayout.setLayoutParams(params);
            activity.rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // The radio group keeps its measured width but takes the root's height, so it sits
            // centred inside the widened root.
            RelativeLayout.LayoutParams radioparams = new RelativeLayout.LayoutParams(activity.radioGroup.getWidth(), activity.rootLayout.getHeight());
            activity.radioGroup.setLayoutParams(radioparams);
        } else {

            // The checked button's left edge within the row is stored on the activity so later
            // scrolls use the same offset.
            activity.scrollOffset = activity.radioGroup.getChildAt(activity.checkedIndex)
                    .getLeft();

            // Subtracting the rdo_scrollto dimension leaves that much room to the left of the
            // checked button.
            activity.scrollView.smoothScrollTo((int) activity.scrollOffset - (int) activity
                    .getResources().getDimension(R.dimen.rdo_scrollto), 0);


        }
    }
}
