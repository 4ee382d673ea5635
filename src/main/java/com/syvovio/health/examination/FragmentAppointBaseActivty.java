/*
 * Base activity for screens that show one row of text tabs above a container holding several
 * fragments, with one fragment visible at a time. Subclasses supply the title, fill tabTitles in
 * initTabs, fill fragments in initFragments, and react to taps in tabClick. On a first start,
 * every fragment is added under the tag "fragment_index" plus its position. After a restart, the
 * same tags find the fragments the system has already restored, so none are added twice. The
 * selected index and the fragment count are saved with the instance state.
 */
package com.syvovio.health.examination;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.user.UserBaseActivity;
import com.syvovio.health.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带 tab 和 fragment 的界面基类
 */

public abstract class FragmentAppointBaseActivty extends UserBaseActivity{
    private FragmentTransaction transaction;
    protected List<View> tabViews;

    private int selectedIndex = 0;
    protected  List<BaseFragment> fragments = new ArrayList<>();
    private int fragmentCount = 0;

    protected List<Integer> tabTitles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_layout);
        intView(savedInstanceState);
    }

    public  void initTitleBar(){}
    /**
     * Fragments must exist before createTabs, and tabs before setTabSelection, which reads
     * tabViews and fragments.
     */
    public void intView (Bundle savedInstanceState) {
        setTitle(getTitleTv());
        initTitleBar();

        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        if (savedInstanceState != null){
            // Restores the fragment list by tag rather than calling initFragments, which would
            // create new instances on top of the restored ones.
            selectedIndex = savedInstanceState.getInt("PREV_SELINDEX", selectedIndex);

            fragmentCount = savedInstanceState.getInt("total_fragments", 0);
            if (fragmentCount > 0) {
                for (int i = 0; i < fragmentCount; i++) {
                    BaseFragment baseFragment = (BaseFragment) fragmentManager.findFragmentByTag("fragment_index" + i);
                    fragments.add(baseFragment);
                }
            }
        } else {
            initFragments();
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    transaction.add(R.id.container, fragments.get(i), "fragment_index" + i);
                }
                transaction.commit();
            }
        }

        createTabs();
        setTabSelection(selectedIndex);
    }

    /**
     * 设置选中tab的状态并切换fragment
     *
     * @param index 选中的tab下标
     */
    public void setTabSelection(int index) {
        transaction = getSupportFragmentManager().beginTransaction();
        if (selectedIndex < tabViews.size()) {
            tabViews.get(selectedIndex).setSelected(false);
        }

        if(index < tabViews.size()) {
            tabViews.get(index).setSelected(true);
        }
        //隐藏其他的fragment
        for (int i = 0; i < fragments.size(); i++) {
            if (i != index) {
                transaction.hide(fragments.get(i));
            }
        }
        if (index < fragments.size()) {
            transaction.show(fragments.get(index));
        }
        transaction.commit();
        selectedIndex = index;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in intView.
        outState.putInt("PREV_SELINDEX", selectedIndex);
        outState.putInt("total_fragments", fragments.size());
        super.onSaveInstanceState(outState);
    }

    /**
     * 抽象方法：页面标题
     */
    public abstract String getTitleTv();

    /**
     * 抽象方法：初始化tab选项卡
     */
    public abstract void initTabs();

    /**
     * Calls initTabs first so that tabTitles is filled. It then creates one TextView per title
     * inside guide_title_container, each with weight 1.0, so the tabs share the row width equally;
     * with three titles, each gets a third.
     */
    public void createTabs() {
        initTabs();

        tabViews = new ArrayList<View>();

        if (tabTitles.size() > 0) {

            for (int i = 0; i < tabTitles.size(); i++) {

                int padding = CommonUtils.dip2px(this, 10.0f);
                LinearLayout tabView = (LinearLayout) this.findViewById(R.id.guide_title_container);
                TextView tabTextView = new TextView(FragmentAppointBaseActivty.this);
                tabTextView.setGravity(Gravity.CENTER);
                tabTextView.setTextColor(getResources().getColorStateList(R.color.tab_detect_text_color));
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    tabTextView.setBackground(getResources().getDrawable((R.drawable.living_habit_selector)));
                } else {
                    tabTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.living_habit_selector));
                }
                tabTextView.setText(getResources().getString(tabTitles.get(i)));
                tabTextView.setPadding(padding, padding, padding, padding);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tabTextView.setLayoutParams(params);
                tabView.addView(tabTextView);
                tabViews.add(tabTextView);
            }


        }

        if(tabViews!=null&&tabViews.size()>0){
            for (int i = 0; i < tabViews.size(); i++) {
                // Copies i into a final local so each listener keeps its own tab position.
                final int index=i;
                tabViews.get(i).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setTabSelection(index);
                        tabClick();
                    }
                });

            }
        }

    }

    /**
     * 抽象方法，tab 点击事件
     */
    public abstract void tabClick();

    public abstract void initFragments();

    public int getSelindex() {
        return selectedIndex;
    }

    public void setSelindex(int selindex) {
        this.selectedIndex = selindex;
    }
}
