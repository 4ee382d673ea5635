/*
 * Item-click handler for DoctorListActivity's date popup. It reloads the doctor list for the
 * current department filtered by the tapped date, updates the label and loading dialog, and
 * remembers the date. All state lives on the activity, whose fields it reads and writes directly.
 */
package com.syvovio.health.appointment;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 点击日期列表Item。
 */
public final class DateItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DoctorListActivity activity;

    DateItemClickListener(DoctorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Patch index 307. The int and long arguments are boxed for PatchProxy, and when a patch
        // handles the tap the rest of the method is skipped.
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 307,
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 307,
                    new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
            return;
        }

        // The list holds date strings plus the "不限" entry, which means no date filter.
        String item = activity.dateAdapter.getItem(position);

        // 已被选中的不再重复请求数据
        if (activity.selectedDate != null && item.equals(activity.selectedDate)) {
            // Tapping the current date only closes the popup and sends no new request.
            activity.datePopup.dismiss();
            // Example: after a date is chosen, tapping it again ends here with only the popup
            // closed. The same holds for "不限" once chosen, since it is stored in selectedDate like
            // any date.
            return;
        }
        // Any pending doctor-list request is dropped first, so an older response cannot overwrite
        // the new filter.
        activity.doctorListModel.removeRequest(RequestType.GET_DOCTOR_LIST);
        // "不限" is sent as a null date; any other item is passed as the date string.
        if (item.equals("不限")) {
            // Both branches take the hospital id and department id from the activity's
            // departmentChild, so it must be set before a date is tapped.
            activity.doctorListModel.getDoctorList(activity.departmentChild.getHospitalId(),
                    activity.departmentChild.getId(),
                    null);
        } else {
            activity.doctorListModel.getDoctorList(activity.departmentChild.getHospitalId(),
                    activity.departmentChild.getId(),
                    item);
        }
        // The label shows the tapped text itself, so "不限" appears as is.
        activity.timeSelectView.setText(item);
        // 展示进度条
        activity.showLoadingDialog();
        // Saved only after the request is sent, so a repeat tap on this date is caught above.
        activity.selectedDate = item;
        // 隐藏日期列表
        activity.datePopup.dismiss();
    }

}
