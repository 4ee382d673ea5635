/*
 * Handles taps in the upper department list of a ViewDept. Only the entry whose id equals
 * Department.ROOT_ID is reported to the listeners, with the localized dept_all label. Any other
 * entry just refills the lower list with its sub-departments. Every non-null tap then marks the
 * row selected in the parent adapter.
 */
package com.syvovio.health.view;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Department;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 上级科室点击事件
 */
public class ParentDeptItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewDept dept;

    ParentDeptItemClickListener(ViewDept deptItem) {
        dept = deptItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5534, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5534, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        Department depts = (Department) parent.getAdapter().getItem(position);
        new StringBuilder("onItemClick : ").append(depts);
        if (null != depts) {
            // A non-root entry sends no callback here. In this code, a non-root department is
            // reported only by ChildDeptItemClickListener when one of its child rows is tapped.
            if (depts.getId() == Department.ROOT_ID) {
                if (dept.mDeptSelectedListener != null) {
                    dept.mDeptSelectedListener.onDeptSelected(depts);
                }
                if (dept.mSelectionListener != null) {
                    dept.mSelectionListener.onSelected(dept, dept.getResources().getString(R.string.dept_all));
                }
            }
            // Runs for root and non-root entries alike, so the lower list shows the tapped entry's
            // getDeptList().
            dept.updateChildDepts(depts);
            dept.mParentDeptsAdapter.setSelection((int) parent.getAdapter().getItemId(position));
        }
    }
}
