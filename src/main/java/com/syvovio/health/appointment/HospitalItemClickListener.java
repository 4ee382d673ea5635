/*
 * Handles a tap in HospitalActivity's hospital list along one of three paths, chosen by how the
 * activity was opened. When opened from EditPatientActivity, it returns the tapped Hospital as the
 * result and finishes. In indoor-navigation mode, it starts the map screen, looked up by class
 * name at runtime, with the building id as mallId. Otherwise it stores the hospital in
 * preferences, clears any saved department and opens DepartmentAcitivity.
 */
package com.syvovio.health.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.R;
import com.syvovio.health.patient.EditPatientActivity;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final HospitalActivity activity;

    HospitalItemClickListener(HospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 335,
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 335,
                    new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
            return;
        }

        // 隐藏键盘
        activity.hideSoftKeyboard();
        // 从编辑就诊人界面跳转过来的
        if (activity.sourceActivityClass == EditPatientActivity.class) {
            // The hospital goes back under EXTRA_KEY_HOSPITAL, so in this mode the list's adapter
            // must hold Hospital items for the cast to succeed.
            Intent intent = new Intent();
            intent.putExtra("EXTRA_KEY_HOSPITAL", (Hospital) (parent.getAdapter().getItem(position)));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // 室内导航
            if (activity.indoorNavigation) {
                // In indoor mode the adapter's items are HospitalIndoor, not Hospital, which is
                // why the cast differs from the other branches.
                HospitalIndoor item = (HospitalIndoor) (parent.getAdapter().getItem(position));
                if (item != null) {
                    try {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The building id is sent as a string under the mallId key.
                        bundle.putString("mallId", String.valueOf(item.getBuildingId()));
                        intent.putExtras(bundle);
                        // The map screen is resolved by name at runtime, so this class has no
                        // compile-time reference to it. If the class is absent, the exception is
                        // printed and nothing opens.
                        intent.setClass(activity, Class.forName("com.syvovio.indoornavi.activity.MapViewActivity"));
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.showToast(R.string.hospital_error_data);
                }
            } else {
                Hospital item = (Hospital) (parent.getAdapter().getItem(position));
                // A null item shows hospital_error_data instead of navigating.
                if (item != null) {
                    // 记录选中的医院
                    PreferenceHelper.putString("KEY_HOSPITAL", JsonUtils.toJson(item));
                    // 移除上次选择的科室
                    PreferenceHelper.clear("KEY_DEPARTMENT");
                    // Clearing KEY_DEPARTMENT before opening the department screen keeps a
                    // department saved under an earlier hospital from being paired with the newly
                    // stored KEY_HOSPITAL.
                    Intent intent = new Intent(activity, DepartmentAcitivity.class);
                    // 进入科室，医院从上一页传递
                    intent.putExtra("department", item);
                    activity.startActivity(intent);
                } else {
                    activity.showToast(R.string.hospital_error_data);
                }
            }
        }
    }

}
