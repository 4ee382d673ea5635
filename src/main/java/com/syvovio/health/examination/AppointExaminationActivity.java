/*
 * Sets up the examination-appointment screen as two tabs, personal and company, on top of
 * FragmentAppointBaseActivty. Titles and fragments go into the inherited lists in the same order.
 * Position 0 pairs personl_exa with an AppointExaFragment of type 1, and position 1 pairs
 * company_exa with type 2. The title bar gains a right-hand button labelled go_appoint, and its
 * click goes to AppointExaminationClickListener.
 */
package com.syvovio.health.examination;

import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppointExaminationActivity extends FragmentAppointBaseActivty {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1508, new Class[0], Void.TYPE);
        } else {
            tabTitles.add(R.string.personl_exa);
            tabTitles.add(R.string.company_exa);
        }
    }

    @Override
    public void initFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1509, new Class[0], Void.TYPE);
        } else {
            // 1: personal tab, 2: company tab
            fragments.add(AppointExaFragment.newInstance(1));
            fragments.add(AppointExaFragment.newInstance(2));
        }
    }

    @Override
    public String getTitleTv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1510, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1510, new Class[0], String.class);
        }
        return getResources().getString(R.string.appoint_exa);
    }

    @Override
    public void tabClick() {
    }

    @Override
    public void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1511, new Class[0], Void.TYPE);
            return;
        }
        // The base setup runs first. titleBarView is checked only afterwards, and the right view
        // is attached only when it is not null.
        super.initTitleBar();
        if (titleBarView != null) {
            // Reuses a shared title-bar layout and replaces only its tv_consult_right text, with
            // go_appoint.
            View view = getLayoutInflater().inflate(R.layout.activity_consult_titlebar_right_view, null);
            ((TextView) view.findViewById(R.id.tv_consult_right)).setText(getResources().getString(R.string.go_appoint));
            titleBarView.setRightView(view);
            titleBarView.setOnRightViewClickListener(new AppointExaminationClickListener(this));
        }
    }
}
