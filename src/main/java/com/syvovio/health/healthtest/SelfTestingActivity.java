/*
 * Hosts two tabs, current tests and test history, each a fragment shown in the same container.
 * onCreate builds the views, picks the starting tab and registers SelfTestingUpScaleReceiver for
 * the "CurrentTestActivity" action. Both that receiver and the tab click handler call
 * setTabHighlight and then selectTab. selectTab keeps currentTab in step with the shown fragment,
 * so tab changes should go through it. The receiver is unregistered in onDestroy.
 */
package com.syvovio.health.healthtest;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自测首页主界面(自测、我的自测)
 */
public class SelfTestingActivity extends BaseActivity {
    /**
     * Static hook that PatchProxy.isSupport checks at the top of each method; when supported, the
     * call is dispatched through accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 当前选中的Tab索引
    private int currentTab;

    // Fragment数组
    private BaseFragment[] tabFragments;
    // Tab
    private View[] tabViews;

    /**
     * 接收量表提交广播并切换Tab
     */
    private BroadcastReceiver upScaleReceiver;

    /**
     * Read from the EXTRA_MY_PACKAGE_SUMMARY extra, with -1 when absent, and handed to the
     * current-test fragment under CurrentTestFragment.orderItemIdExtra.
     */
    public int packageSummaryId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2813, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2813, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selftesting_main);

        initViews();

        initReceiver();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE);
            return;
        }
        setTitle(R.string.health_self_testing);

        // Selection state starts on tab 0, which matches currentTab's default value of 0.
        tabViews = new View[2];
        tabViews[0] = findViewById(R.id.test_current);
        tabViews[1] = findViewById(R.id.test_history);
        tabViews[0].setSelected(true);

        CurrentTestFragment test = new CurrentTestFragment();
        // Arguments are set before the fragment is attached, as the fragment API requires.
        if(getIntent()!=null){
            packageSummaryId=getIntent().getIntExtra("EXTRA_MY_PACKAGE_SUMMARY",-1);
            Bundle bundle = new Bundle();
            bundle.putInt(CurrentTestFragment.orderItemIdExtra,packageSummaryId);
            test.setArguments(bundle);
        }
        tabFragments = new BaseFragment[]{test, new HistoryTestFragment()};

        // When the PersonalCenterFragment extra equals that same string, the tab bar is hidden and
        // the history tab is selected. Otherwise the current-test fragment is added directly,
        // because selectTab(0) would skip its transaction while currentTab is already 0.
        if(getIntent()!=null&&getIntent().getStringExtra("PersonalCenterFragment")!=null&&getIntent().getStringExtra("PersonalCenterFragment").equals("PersonalCenterFragment")){
            findViewById(R.id.tabtop).setVisibility(View.GONE);
            setTabHighlight(1);
            selectTab(1);
        }else{
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.selftesting_fragment_container, tabFragments[0]);
            fragmentTransaction.show(tabFragments[0]).commit();
        }
    }

    /**
     * Tab点击事件
     * @param v
     */
    public void onTabClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2816, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2816, new Class[]{View.class}, void.class);
            return;
        }
        // Each known tab id updates the tab colors before selectTab switches fragments.
        int index = 0;
        switch (v.getId()) {
            case R.id.test_current:
                index = 0;
                setTabHighlight(0);
                break;
            case R.id.test_history:
                index = 1;
                setTabHighlight(1);
                break;
            default:
                index = -1;
                break;
        }

        selectTab(index);
    }

    /**
     * 设置Tab的状态
     *
     * @param tab
     */
    final void setTabHighlight(int tab) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tab)}, this, changeQuickRedirect, false, 2817, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tab)}, this, changeQuickRedirect, false, 2817, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The chosen tab gets the yellow background with white text and the other tab a white
        // background with the normal text color; any value other than 0 or 1 changes nothing.
        switch (tab) {
            case 0:
                findViewById(R.id.test_current).setBackgroundResource(R.color.text_color_yellow);
                ((TextView) findViewById(R.id.test_current_tv)).setTextColor(getResources().getColor(R.color.color_white));
                findViewById(R.id.test_history).setBackgroundResource(R.color.color_white);
                ((TextView) findViewById(R.id.test_history_tv)).setTextColor(getResources().getColor(R.color.color_left_right_normal));
                break;
            case 1:
                findViewById(R.id.test_current).setBackgroundResource(R.color.color_white);
                ((TextView) findViewById(R.id.test_current_tv)).setTextColor(getResources().getColor(R.color.color_left_right_normal));
                findViewById(R.id.test_history).setBackgroundResource(R.color.text_color_yellow);
                ((TextView) findViewById(R.id.test_history_tv)).setTextColor(getResources().getColor(R.color.color_white));
                break;
        }
    }

    /**
     * 选择Tab.
     *
     * @param index
     *            Tab 索引
     */
    public void selectTab(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2818, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2818, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Example: with currentTab 0 and index 1, the transaction hides the current-test fragment,
        // adds the history fragment on first use, shows it and commits. The selected flags then
        // move from tab 0 to tab 1 and currentTab becomes 1. Calling with the current index skips
        // the transaction but still reapplies the selected flags.
        try {
            if (currentTab != index) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.hide(tabFragments[currentTab]);
                if (!tabFragments[index].isAdded()) {
                    fragmentTransaction.add(R.id.selftesting_fragment_container, tabFragments[index]);
                }
                // commitAllowingStateLoss lets the switch go ahead after state has been saved, for
                // example when the broadcast arrives while the activity is in the background.
                fragmentTransaction.show(tabFragments[index]).commitAllowingStateLoss();
            }

            tabViews[currentTab].setSelected(false);
            tabViews[index].setSelected(true);

            currentTab = index;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化接收器.
     */
    private void initReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2814, new Class[0], Void.TYPE);
            return;
        }
        // Listens on the same action as ScalesDetailFinishReceiver, so one submit broadcast from
        // TestScoreActivity both closes the scale detail page and switches the tab here.
        upScaleReceiver = new SelfTestingUpScaleReceiver(this);

        IntentFilter upScaleIntentFilter = new IntentFilter("CurrentTestActivity");
        registerReceiver(upScaleReceiver, upScaleIntentFilter);

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0], Void.TYPE);
            return;
        }
        // Unregistering only a receiver that was set avoids the IllegalArgumentException that
        // unregisterReceiver throws for one that was never registered.
        super.onDestroy();
        if (upScaleReceiver != null) {
            unregisterReceiver(upScaleReceiver);
        }
    }
}
