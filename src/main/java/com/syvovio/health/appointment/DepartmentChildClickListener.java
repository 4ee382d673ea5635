/*
 * Handles taps on a second-level department. It reads the tapped child from the activity's child
 * adapter and saves it as JSON under KEY_DEPARTMENT in preferences. Then it opens
 * DoctorListActivity for that child. It relies on childDepartmentAdapter already existing, which
 * DepartmentClickListener sets up when a first-level department is chosen.
 */
package com.syvovio.health.appointment;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DepartmentChildClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DepartmentAcitivity activity;

    DepartmentChildClickListener(DepartmentAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 294,
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 294,
                    new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
            return;
        }
        // The position indexes the child adapter's current data, which holds the children of the
        // first-level department selected last.
        Hospital.Department.DepartmentChild item = activity.childDepartmentAdapter.getItem(position);
        // 保存二级科室信息
        PreferenceHelper.putString("KEY_DEPARTMENT", JsonUtils.toJson(item));
        // 展示二级科室下的医生和当前可预约日期
        DoctorListActivity.openIt(activity, item);
    }

}
