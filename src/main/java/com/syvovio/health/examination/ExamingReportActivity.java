/*
 * Displays examination reports as three tabs, each backed by its own fragment in the container
 * view. initView fills a LineAverageButtonView with three labels, hands tab presses to
 * ExamReportLineButtonListener and shows the first fragment. switchFragment keeps each fragment it
 * has shown attached and toggles visibility with hide and show, so a tab's view survives switching
 * away. currentFragment records which fragment is visible.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.view.LineAverageButtonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 体检报告页面
 */

public class ExamingReportActivity extends BaseActivity {
    /**
     * Null until the first switchFragment call; after that, it holds the fragment last passed in.
     */
    private Fragment currentFragment;

    /**
     * Index used both for the fragments array and for the button bar's selected item.
     */
    private final int defaultIndex = 0;
    /**
     * Listed in the same order as the three labels, so index 0 is the fragment for the first
     * label.
     */
    Fragment[] fragments;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1707, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1707, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sick_history);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1708, new Class[0], Void.TYPE);
        } else {
            setTitle(getString(R.string.examine_info));
            LineAverageButtonView lineAverageButtonView = (LineAverageButtonView) findViewById
                    (R.id.function_bar);
            lineAverageButtonView.setLineAverageButtonData(this, new int[]{R.string
                    .exming_report_jkxz, R.string.exming_report_gwtj, R.string.exming_report_yytj});
            lineAverageButtonView.setOnLineAverageButtonListener(new ExamReportLineButtonListener
                    (this));
            fragments = new Fragment[]{new StationExamFragment(), // 健康小站
                    new BHExamFragment(), // 高危体检
                    new HosExamReportFragment()}; // 医院体检
            // With defaultIndex 0, the first fragment is added to the container and the bar's
            // first item is marked selected, so the two agree.
            switchFragment(fragments[defaultIndex]);
            lineAverageButtonView.setSelectItem(defaultIndex);
        }
    }

    /**
     * 切换Fragment
     */
    final void switchFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 1709, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 1709, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call there is nothing to hide, so the fragment is simply added.
        if (null != currentFragment) {
            // Passing the fragment that is already shown adds no steps and commits nothing.
            if (fragment != currentFragment) {
                // A fragment is added on its first visit only; for example, switching 0, 1, 0 adds
                // fragment 1 once and then shows fragment 0 again.
                if (!fragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.container, fragment).commit();
                } else {
                    transaction.hide(currentFragment).show(fragment).commit();
                }
            }
        } else {
            transaction.add(R.id.container, fragment).commit();
        }
        currentFragment = fragment;
    }
}
