/*
 * Hosts two fragments, chronic disease information and significant medical history, under a
 * two-button bar, showing one at a time in R.id.container. initView sets the title, fills the bar
 * with two labels, creates both fragments or reuses ones the FragmentManager restored under their
 * class-name tags, then shows the first. showFragment swaps the visible fragment with hide/show or
 * hide/add, tagging each added fragment with its class name so the restore lookup can find it
 * later. Button presses go to MainSickHistoryLineButtonListener, which receives this activity.
 */
package com.syvovio.health.healthsickhistory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.view.LineAverageButtonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainSickHistoryActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at 0, so the first fragment and the first button are always the starting selection.
     */
    private final int currentIndex = 0;
    /**
     * Holds the fragments in the same order as the labels in the bar: chronic info first, then
     * medical history.
     */
    Fragment[] fragments;
    private Fragment currentFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2632, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2632, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sick_history);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2634, new Class[0], Void.TYPE);
            return;
        }
        initTiteleText();
        LineAverageButtonView lineAverageButtonView = (LineAverageButtonView) findViewById(R.id.function_bar);
        int[] menus = new int[]{R.string.chronic_info_tip,
                R.string.significant_medical_history_tip};

        lineAverageButtonView.setLineAverageButtonData(this, menus);
        lineAverageButtonView.setOnLineAverageButtonListener(new MainSickHistoryLineButtonListener(this));

        Fragment[] fragments = {new ChronicInfoFragment(), new SignificantMedicalHistoryFragment()};
        // After recreation the framework has already restored the earlier fragments; reuse them.
        for (int i = 0; i < fragments.length; i++) {
            // The lookup tag is the fragment's class name, the same tag showFragment uses when
            // adding, so a restored instance replaces the fresh one and no duplicate is added.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(fragments[i].getClass().getName());
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        this.fragments = fragments;
        showFragment(this.fragments[currentIndex]);
        lineAverageButtonView.setSelectItem(currentIndex);
    }

    final void showFragment(final Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2635, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2635, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        new StringBuilder("showFragment fragment=").append(fragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        new StringBuilder("showFragment exit fragment=").append(currentFragment);
        // currentFragment is null on the first call of every creation, including after recreation,
        // when restored fragments may already be added and visible.
        if (currentFragment != null) {
            // Asking for the fragment already shown commits nothing.
            if (fragment != currentFragment) {
                new StringBuilder("showFragment fragment isAdded=").append(fragment.isAdded());
                if (!fragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.container, fragment, fragment.getClass().getName()).commit();
                } else {
                    transaction.hide(currentFragment).show(fragment).commit();
                }
            }
        } else {
            // On the first call, every other added fragment is hidden so only the requested one is
            // visible; it is then shown if restored or added otherwise, and the hides join the
            // same commit.
            for (Fragment other : fragments) {
                if (other != fragment && other.isAdded()) {
                    transaction.hide(other);
                }
            }
            if (fragment.isAdded()) {
                transaction.show(fragment).commit();
            } else {
                transaction.add(R.id.container, fragment, fragment.getClass().getName()).commit();
            }
        }
        // Recorded even when nothing was committed, so the next call hides the right fragment.
        currentFragment = fragment;
    }

    private void initTiteleText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2633, new Class[0], Void.TYPE);
        } else {
            setTitle(getString(R.string.sickness_his));
        }
    }

}
