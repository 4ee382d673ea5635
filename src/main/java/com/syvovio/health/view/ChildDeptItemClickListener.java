/*
 * Handles taps in the lower department list of a ViewDept. The tapped Department is read from the
 * list's adapter, reported to the owner's department listener and label listener, and then marked
 * selected in the owner's child adapter. It reads the owner's package-private fields directly. It
 * relies on ViewDept having built its adapters before the listener is attached, which ViewDept's
 * init does.
 */
package com.syvovio.health.view;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.Department;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 下级科室点击事件
 */
public class ChildDeptItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewDept dept;

    ChildDeptItemClickListener(ViewDept deptItem) {
        dept = deptItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When a redirect is installed and accepts this call, the work is forwarded to it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5535, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5535, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        Department department = (Department) parent.getAdapter().getItem(position);
        // A null item ends the handler with no callbacks and no change of selection.
        if (null != department) {
            if (dept.mDeptSelectedListener != null) {
                dept.mDeptSelectedListener.onDeptSelected(department);
            }
            if (dept.mSelectionListener != null) {
                dept.mSelectionListener.onSelected(dept, department.getDeptName());
            }
            dept.mChildDeptsAdapter.setSelection((int) parent.getAdapter().getItemId(position));
        }
    }
}
