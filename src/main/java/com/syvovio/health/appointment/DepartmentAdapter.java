/*
 * Lists first-level departments and marks at most one as selected. selectedPosition starts at -1,
 * so no row is marked until setSelectPosition is called. That call stores the index and asks the
 * list to rebind. convert then compares each row's position with it, showing the check icon and a
 * white background for the match and the selector background for the rest.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 科室列表一级科室Adapter
 */
public final class DepartmentAdapter extends BaseListAdapter<Hospital.Department> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * -1 never equals a row position, which means nothing is selected.
     */
    private int selectedPosition = -1;// 选中的位置

    public DepartmentAdapter(Context context, List<Hospital.Department> data) {
        super(context, data, R.layout.list_item_department);
    }

    @Override
    public final void convert(ListViewHolder viewHolder, Hospital.Department item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 300,
                new Class[]{ListViewHolder.class, Hospital.Department.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 300,
                    new Class[]{ListViewHolder.class, Hospital.Department.class}, void.class);
            return;
        }
        viewHolder.setText(R.id.tv_department, item.getDeptName());
        // Both branches set the icon and the background, so a reused row never keeps another row's
        // selected look.
        if (viewHolder.getPosition() == selectedPosition) {
            viewHolder.getView(R.id.icon_dept_selected).setVisibility(View.VISIBLE);
            viewHolder.getConvertView().setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.getView(R.id.icon_dept_selected).setVisibility(View.INVISIBLE);
            viewHolder.getConvertView().setBackgroundResource(R.drawable.province_list_item_bg_selector);
        }
    }

    /**
     * 设置选中状态
     */
    public final void setSelectPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 301,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 301,
                    new Class[]{int.class}, void.class);
            return;
        }
        this.selectedPosition = position;
        // Rebinding redraws every visible row in one pass. For example, moving the selection from
        // 2 to 5 unmarks row 2 and marks row 5.
        this.notifyDataSetChanged();
    }

}
