/*
 * Sends the doctor-schedule request and holds the doctor parsed from a response. At most one
 * schedule request of this type is in flight, tracked through the BaseModel pending list, and the
 * reply goes to the inherited httpListener. parseDoctor keeps only the first doctor in a data
 * array, and getDoctor returns it.
 */
package com.syvovio.health.appointment;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class AppointmentModel extends BaseModel {
    private Context context;
    /**
     * Null until parseDoctor finds at least one entry or setDoctor is called.
     */
    private DeptDoctor doctor;

    public AppointmentModel(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when a request was sent; while isRequestPending reports true for this type
     * nothing is sent and false comes back. appointDate and deptId are sent only when not null.
     */
    public boolean getDoctorSchedle(Integer hosptialId, Integer doctorId, Integer deptId, String appointDate) {
        boolean ret = false;
        if (!isRequestPending(RequestType.GET_DOCTOR_SCHEDULE)) {
            // The type is registered before sending, so a repeat call returns false while this
            // request is still pending.
            addRequest(RequestType.GET_DOCTOR_SCHEDULE);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            // Hospital and doctor ids are always put; only date and department are optional.
            params.put("hospitalId", hosptialId);
            params.put("doctorId", doctorId);
            if (appointDate != null) {
                params.put("appointDate", appointDate);
            }
            if (deptId != null) {
                params.put("deptId", deptId);
            }
            wrapper.execute(this.context, "https://download.health-service.example/tty-service/rest/user/reservation/doctor",
                    params, RequestType.GET_DOCTOR_SCHEDULE);
            ret = true;
        }
        return ret;
    }

    public void parseDoctor(String jsonValue) {
        // Only the first element is kept: a reply listing three doctors stores the first, and an
        // empty or null list resets doctor to null.
        List<DeptDoctor> list = JsonUtils.parseDataArrayValue(jsonValue, DeptDoctor.class);
        if (list != null && list.size() > 0)
            doctor = list.get(0);
        else {
            doctor = null;
        }
    }

    public DeptDoctor getDoctor() {
        return doctor;
    }

    public void setDoctor(DeptDoctor doctor) {
        this.doctor = doctor;
    }
}
