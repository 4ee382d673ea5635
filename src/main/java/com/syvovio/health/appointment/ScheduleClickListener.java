/*
 * Handles a tap on one department's schedule cell for one day in AppointmentActivity. It checks
 * that booking is enabled on the schedule, then that Cache holds a logged-in user. Only then does
 * it open AppointmentDetailActivity with the doctor, the two indexes, the department id and the
 * activity's needPatientCard flag.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.view.View;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.cache.Cache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 科室排班点击事件
 */
public final class ScheduleClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointmentActivity.DeptScheduleAdapter departmentAdapter;
    final DeptDoctor.Schedule schedule;
    final int dayIndex;
    final int departmentIndex;

    ScheduleClickListener(AppointmentActivity.DeptScheduleAdapter departmentAdapter, DeptDoctor.Schedule schedule, int departmentIndex, int dayIndex) {
        this.departmentAdapter = departmentAdapter;
        this.schedule = schedule;
        this.departmentIndex = departmentIndex;
        this.dayIndex = dayIndex;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 236, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 236, new Class[]{View.class}, Void.TYPE);
        } else if (this.schedule.getReserveEnable() != 1) {
            this.departmentAdapter.activity.showToast(this.schedule.getReserveMsg());
        } else if (Cache.getInstance().getUser() == null) {
            BaseActivity baseActivity = this.departmentAdapter.activity;
            // With no cached user, the login screen opens instead of booking, and
            // AppointmentActivity.class is passed to it.
            baseActivity.openLoginActivity(true, AppointmentActivity.class, null);
        } else {
            Context context = this.departmentAdapter.context;
            DeptDoctor doctor = this.departmentAdapter.activity.appointmentModel.getDoctor();
            // The department id is looked up in the adapter's schedules by departmentIndex, so
            // that index must be valid in that list.
            AppointmentDetailActivity.openIt(context, doctor, this.departmentIndex, this.dayIndex, this.departmentAdapter.schedules.get(departmentIndex).getDeptId(), this.departmentAdapter.activity.needPatientCard);
        }
    }
}
