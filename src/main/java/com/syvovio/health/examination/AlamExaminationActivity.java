/*
 * Builds a two-tab alarm screen on the FragmentAppointBaseActivty base: initTabs adds two title
 * string ids, and initFragments adds two AlarmExaminFragment instances made with 1 and 2, in
 * matching order. initTitleBar puts a text view labelled str_edit in the title bar's right slot,
 * with a SelectedAlarmEditClickListener. tabClick reads whether the selected fragment's adapter is
 * in checked mode, sets the label through setEdit or setOK, and binds a fresh
 * AlarmEditClickListener to that fragment.
 */
package com.syvovio.health.examination;

import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlamExaminationActivity extends FragmentAppointBaseActivty {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1432, new Class[0], Void.TYPE);
            return;
        }
        // tabClick uses the selected position to index fragments, so these titles must stay in the
        // same order as the fragments added in initFragments: personl_alarm with argument 1,
        // company_alarm with argument 2.
        this.tabTitles.add(Integer.valueOf(R.string.personl_alarm));
        this.tabTitles.add(Integer.valueOf(R.string.company_alarm));
    }

    @Override
    public void initFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1433, new Class[0], Void.TYPE);
            return;
        }
        // The arguments 1 and 2 go to newInstance as given; what each one selects is decided
        // inside AlarmExaminFragment.
        AlarmExaminFragment examinationAlarmFragment1 = AlarmExaminFragment.newInstance(1);
        AlarmExaminFragment examinationAlarmFragment2 = AlarmExaminFragment.newInstance(2);
        this.fragments.add(examinationAlarmFragment1);
        this.fragments.add(examinationAlarmFragment2);
    }

    @Override
    public String getTitleTv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1434, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1434, new Class[0], String.class);
        }
        return getResources().getString(R.string.alarm_exa);
    }

    @Override
    public void tabClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1435, new Class[0], Void.TYPE);
            return;
        }
        int position = getSelindex();
        // The cast holds because initFragments adds only AlarmExaminFragment objects; a different
        // fragment type in the list would make it throw ClassCastException.
        AlarmExaminFragment examinationAlarmFragment = (AlarmExaminFragment) this.fragments.get(position);
        // Outside checked mode the label reads str_edit and in checked mode it reads que_del, so
        // the label follows the state each tab's adapter keeps as tabs change.
        if (!examinationAlarmFragment.getAlarmExaAdapter().isShowChecked()) {
            setEdit();
        } else {
            setOK();
        }
        // Replaces the listener set in initTitleBar with one bound to the fragment now shown, so a
        // right-view click acts on the current tab only.
        this.titleBarView.setOnRightViewClickListener(new AlarmEditClickListener(this, examinationAlarmFragment));
    }

    @Override
    public void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1436, new Class[0], Void.TYPE);
            return;
        }
        // The base setup runs first; if titleBarView is still null afterwards, no right view and
        // no listener are attached.
        super.initTitleBar();
        if (this.titleBarView != null) {
            View view = getLayoutInflater().inflate(R.layout.activity_consult_titlebar_right_view, null);
            ((TextView) view.findViewById(R.id.tv_consult_right)).setText(getResources().getString(R.string.str_edit));
            this.titleBarView.setRightView(view);
            this.titleBarView.setOnRightViewClickListener(new SelectedAlarmEditClickListener(this));
        }
    }

    public void initRightClick(boolean click) {
    }

    /**
     * Finds tv_consult_right inside titleBarView, so it needs the right view that initTitleBar
     * inflated and attached.
     */
    public void setEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1437, new Class[0], Void.TYPE);
            return;
        }
        ((TextView) this.titleBarView.findViewById(R.id.tv_consult_right)).setText(getResources().getString(R.string.str_edit));
    }

    public void setOK() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1438, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1438, new Class[0], Void.TYPE);
            return;
        }
        ((TextView) this.titleBarView.findViewById(R.id.tv_consult_right)).setText(getResources().getString(R.string.que_del));
    }
}
