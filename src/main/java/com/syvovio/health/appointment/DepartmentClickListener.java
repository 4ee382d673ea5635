/*
 * Handles taps on a first-level department. It marks the row as selected in departmentAdapter and
 * shows that department's children in the second list. The child adapter is created and attached
 * on the first tap. Later taps only replace its data, so the child list view keeps a single
 * adapter.
 */
package com.syvovio.health.appointment;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DepartmentClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DepartmentAcitivity activity;

    DepartmentClickListener(DepartmentAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 293,
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 293,
                    new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
            return;
        }
        Hospital.Department item = activity.departmentAdapter.getItem(position);
        // Setting the selection repaints the first list, so the highlight moves to the tapped row
        // before its children are shown.
        activity.departmentAdapter.setSelectPosition(position);
        // On the first tap no child adapter exists yet, so one is built on this department's
        // children and attached; every later tap goes to setData instead.
        if (activity.childDepartmentAdapter == null) {
            activity.childDepartmentAdapter = new DepartmentChildAdapter(activity, item.getChildDepts());
            activity.childDepartmentListView.setAdapter(activity.childDepartmentAdapter);
        } else {
            activity.childDepartmentAdapter.setData(item.getChildDepts());
        }
    }

}
