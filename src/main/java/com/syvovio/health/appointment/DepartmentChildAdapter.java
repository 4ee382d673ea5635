/*
 * Shows second-level departments, one row per child from list_item_department_child, with only
 * each child's department name. DepartmentClickListener creates it for the chosen first-level
 * department and swaps its data with setData when another parent is picked.
 */
package com.syvovio.health.appointment;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 科室列表二级科室Adapter
 */
public final class DepartmentChildAdapter extends BaseListAdapter<Hospital.Department.DepartmentChild> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DepartmentChildAdapter(Context context, List<Hospital.Department.DepartmentChild> data) {
        super(context, data, R.layout.list_item_department_child);
    }

    @Override
    public final void convert(ListViewHolder viewHolder, Hospital.Department.DepartmentChild item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 302,
                new Class[]{ListViewHolder.class, Hospital.Department.DepartmentChild.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 302,
                    new Class[]{ListViewHolder.class, Hospital.Department.DepartmentChild.class}, void.class);
            return;
        }
        // Only the name is shown, but the whole DepartmentChild stays reachable through getItem,
        // which DepartmentChildClickListener reads on a tap.
        viewHolder.setText(R.id.tv_department_child, item.getDeptName());
    }

}
