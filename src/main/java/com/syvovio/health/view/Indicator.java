/*
 * Contract for a ViewPager page indicator that also receives page-change events, is bound with
 * setViewPager and is moved with setCurrentItem.
 */
package com.syvovio.health.view;

import android.support.v4.view.ViewPager;

/**
 * 类名称:Indicator
 * 类描述: ViewPager 导航指示器接口
 */
public interface Indicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setViewPager(ViewPager viewPager, int initItem);

    void setCurrentItem(int item);
}
