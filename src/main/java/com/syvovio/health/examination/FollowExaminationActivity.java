/*
 * Presents a saved-items screen with two tabs, one listing sets and one listing hospitals, each
 * hosted by a fragment in follow_examination_container. iniView creates both fragments, wires the
 * two tab buttons to onClick, adds an edit label to the title bar whose clicks go to
 * FollowDeleteClickListener, and adds the set fragment first. onClick swaps the tab colours, hides
 * one fragment and shows the other, and records currentTab as 0 or 1. It then styles the edit
 * label by whether the newly shown list has entries. Switching is refused with a toast while the
 * opposite tab's fragment is in delete mode.
 */
package com.syvovio.health.examination;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 体检收藏页面
 */

public class FollowExaminationActivity extends BaseActivity implements View.OnClickListener {
    FollowExaminationSet setFragment;
    FollowExaminationHospital hospitalFragment;
    /**
     * 0 means the set tab and 1 the hospital tab; it starts at 0 because iniView shows the set
     * fragment first.
     */
    int currentTab = 0;
    private TextView setButton, hospitalButton;
    /**
     * Replaced by a fresh transaction on each switch, because a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction transaction;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1827, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1827, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_follow_examination);
            iniView();
        }
    }

    /**
     * Styles the edit label white on the white circle background; this changes only its look, not
     * its click handling.
     */
    public void setRightViewEditEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1828, new Class[0], Void.TYPE);
        } else {
            // Finds the label inside the right view that iniView placed in the title bar, so
            // iniView must have run with a non-null titleBarView.
            TextView textView = (TextView) titleBarView.findViewById(R.id.tv_consult_right);
            textView.setText(getResources().getString(R.string.str_edit));
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            textView.setBackground(getResources().getDrawable(R.drawable.white_circle_bg_shape));
        }
    }

    /**
     * Restyles the same label black with the black circle; the text is unchanged.
     */
    public void setRightViewEditDisable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1829, new Class[0], Void.TYPE);
        } else {
            TextView textView = (TextView) titleBarView.findViewById(R.id.tv_consult_right);
            textView.setText(getResources().getString(R.string.str_edit));
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
            textView.setBackground(getResources().getDrawable(R.drawable.black_circle_bg_shape));
        }
    }

    private void iniView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1830, new Class[0], Void.TYPE);
            return;
        }
        setTitle(R.string.str_ex_stored);
        setFragment = new FollowExaminationSet();
        hospitalFragment = new FollowExaminationHospital();
        setButton = (TextView) findViewById(R.id.follow_examination_set);
        setButton.setOnClickListener(this);
        hospitalButton = (TextView) findViewById(R.id.follow_examination_hospital);
        hospitalButton.setOnClickListener(this);
        // The edit label is added only when BaseActivity provides a title bar.
        if (titleBarView != null) {
            // Inflated with no parent, then placed by setRightView.
            View rightView = getLayoutInflater().inflate(R.layout.activity_consult_titlebar_right_view, null);
            TextView textView = (TextView) rightView.findViewById(R.id.tv_consult_right);
            textView.setText(getResources().getString(R.string.str_edit));

            // Starts in the same black style that setRightViewEditDisable applies.
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
            textView.setBackground(getResources().getDrawable(R.drawable.black_circle_bg_shape));
            titleBarView.setRightView(rightView);
            titleBarView.setOnRightViewClickListener(new FollowDeleteClickListener(this));
        }
        // Only the set fragment is added at start; the hospital fragment is added on its first
        // visit in onClick.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.follow_examination_container, setFragment);
        transaction.show(setFragment).commit();
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1831, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1831, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.follow_examination_set:
                // Leaving the hospital tab is blocked while the hospital list is in delete mode.
                if (hospitalFragment.isDeleteMode) {
                    showToast(R.string.please_cancel_delete);
                } else {
                    setButton.setTextColor(ContextCompat.getColor(FollowExaminationActivity
                            .this, R.color.text_color_white));
                    setButton.setBackgroundColor(ContextCompat.getColor(FollowExaminationActivity
                            .this, R.color.color_deep_green));
                    hospitalButton.setTextColor(ContextCompat.getColor(FollowExaminationActivity
                            .this, R.color.text_color_black));
                    // setBackground exists from API 16; older devices use setBackgroundDrawable
                    // instead.
                    if (Build.VERSION.SDK_INT >= 16)
                        hospitalButton.setBackground(ContextCompat.getDrawable(FollowExaminationActivity
                                .this, R.drawable.gray_rightangle_border_bg));
                    else
                        hospitalButton.setBackgroundDrawable(ContextCompat.getDrawable(FollowExaminationActivity
                                .this, R.drawable.gray_rightangle_border_bg));
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.hide(hospitalFragment);
                    // The add is guarded so the fragment joins the container only once; later
                    // visits just show it.
                    if (!setFragment.isAdded())
                        transaction.add(R.id.follow_examination_container, setFragment);
                    transaction.show(setFragment).commit();
                    currentTab = 0;
                    // The edit style follows the visible list; for example, 3 saved sets give the
                    // white style and 0 give the black style.
                    if (setFragment.entities.size() > 0) {
                        setRightViewEditEnable();
                    } else {
                        setRightViewEditDisable();
                    }
                }
                break;
            case R.id.follow_examination_hospital:
                // Mirror of the check above: leaving the set tab is blocked while the set list is
                // in delete mode.
                if (setFragment.deleteMode) {
                    showToast(R.string.please_cancel_delete);
                } else {
                    hospitalButton.setTextColor(ContextCompat.getColor(FollowExaminationActivity
                            .this, R.color.text_color_white));
                    hospitalButton.setBackgroundColor(ContextCompat.getColor(FollowExaminationActivity
                            .this, R.color.color_deep_green));
                    setButton.setTextColor(ContextCompat.getColor(FollowExaminationActivity
                            .this, R.color.text_color_black));
                    if (Build.VERSION.SDK_INT >= 16)
                        setButton.setBackground(ContextCompat.getDrawable(FollowExaminationActivity
                                .this, R.drawable.gray_rightangle_border_bg));
                    else
                        setButton.setBackgroundDrawable(ContextCompat.getDrawable(FollowExaminationActivity
                                .this, R.drawable.gray_rightangle_border_bg));
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.hide(setFragment);
                    // As for the set tab, the hospital fragment is added only on its first visit,
                    // here after the set fragment is hidden.
                    if (!hospitalFragment.isAdded())
                        transaction.add(R.id.follow_examination_container, hospitalFragment);
                    transaction.show(hospitalFragment).commit();
                    currentTab = 1;
                    // Uses the hospital list's size in the same way the set tab uses its entries.
                    if (hospitalFragment.hospitals.size() > 0) {
                        setRightViewEditEnable();
                    } else {
                        setRightViewEditDisable();
                    }
                }
                break;
        }
    }
}
