/*
 * Runs after a layout pass of the monitor record screen and chooses between a small and a big tab
 * layout by comparing the root layout's width with the screen width less dip2px(20). It first
 * unregisters itself. It then either stretches the root and the radio group and shows the small
 * layout, or shows the big layout and scrolls the scroll view so that the radio group child at
 * index monitorType sits near its left. It reads and writes fields of the MonitorRecordActivity it
 * was given, including headerHeight.
 */
package com.syvovio.health.record.monitor;

import android.view.Gravity;
import android.view.View;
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
 * 自动获取滚动框的宽度来判断使用大布局还是小布局
 */
public final class ScrollWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final MonitorRecordActivity activity;

    ScrollWidthLayoutListener(MonitorRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings({ "deprecation" })
    public final void onGlobalLayout()
    {
        // When a Robust patch is registered for this method id, the call is handed to it and the
        // layout logic below is skipped.
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 3938, new Class[] {}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 3938, new Class[] {}, Void.TYPE);
            return;
        }
        // API levels below 16 only offer removeGlobalOnLayoutListener. Removing the listener stops
        // later layout passes from running this check again and resetting the layout params each
        // time.
        if (ConfigInfo.VersionInfo.sdkVersion < 16)
        {
            this.activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else
        {
            this.activity.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // If the screen is 1080 px wide and dip2px(20) returns 60, the threshold is 1020; a root
        // 900 px wide gets the small layout, and one 1020 px or wider gets the big layout.
        if (this.activity.rootLayout.getWidth() < CommonUtils.getScreenSize(this.activity)[0] - DisplayUtils.dip2px(20.0f))
        {
            // The root is stretched to that width and matches its parent's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.getScreenSize(this.activity)[0] - DisplayUtils.dip2px(20.0f), LinearLayout.LayoutParams.MATCH_PARENT);
            this.activity.rootLayout.setLayoutParams(layoutParams);
            this.activity.rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // The radio group keeps its current width and takes the root's height as last
            // measured, because the new root params only apply on the next layout pass.
            RelativeLayout.LayoutParams rdoParams = new RelativeLayout.LayoutParams(this.activity.radioGroup.getWidth(), this.activity.rootLayout.getHeight());
            this.activity.radioGroup.setLayoutParams(rdoParams);
            this.activity.smallLayout.setVisibility(View.VISIBLE);
            this.activity.bigLayout.setVisibility(View.GONE);
        }
        else
        {
            this.activity.smallLayout.setVisibility(View.GONE);
            this.activity.bigLayout.setVisibility(View.VISIBLE);
            this.activity.headerHeight = this.activity.radioGroup.getChildAt(this.activity.monitorType).getLeft();
            // The scroll offset is the tab's left edge minus the rdo_scrollto dimension, so the
            // tab stops that far from the left. Both values are cut to int before the subtraction.
            this.activity.scrollView.smoothScrollTo((int) this.activity.headerHeight - (int) this.activity.getResources().getDimension(R.dimen.rdo_scrollto), 0);
        }
    }
}
