/*
 * Child click listener for the doctor team list that opens the doctor detail screen for the
 * clicked doctor, reading the team and doctor ids from the fragment's teamAdapter.teams by the
 * click's group and child positions.
 */
package com.syvovio.health.familydoctor;

import android.view.View;
import android.widget.ExpandableListView;

import com.syvovio.health.db.domain.Doctor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DoctorTeamChildClickListener implements ExpandableListView.OnChildClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DoctorTeamFragment fragment;

    DoctorTeamChildClickListener(DoctorTeamFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // With a Robust patch loaded, its Boolean result is unboxed and returned in place of the
        // code below.
        if (PatchProxy.isSupport(new Object[]{parent, view, Integer.valueOf(groupPosition), Integer.valueOf(childPosition), Long.valueOf(id)}, this, changeQuickRedirect, false, 2052, new Class[]{ExpandableListView.class, View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent, view, Integer.valueOf(groupPosition), Integer.valueOf(childPosition), Long.valueOf(id)}, this, changeQuickRedirect, false, 2052, new Class[]{ExpandableListView.class, View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }

        // Assumes the group holds SignGroup items and getDoctors holds Doctor items; the lookups
        // fail otherwise.
        SignDoctorDetailActivity.openIt(fragment.getActivity(),
                fragment.teamAdapter.teams.get(groupPosition).getId(),
                fragment.teamAdapter.teams.get(groupPosition).getDoctors().get(childPosition).getId());
        // Returning false tells the ExpandableListView the click was not consumed; for example
        // groupPosition 1 and childPosition 0 open doctor 0 of team 1.
        return false;
    }
}
