/*
 * Shows the hospital and department the user last chose and routes each tap to the next booking
 * screen. Both choices are read from preferences as JSON strings on every resume while the
 * fragment is visible, and are kept in fields that onClick then checks. Picking a department needs
 * a hospital, and listing doctors needs a department. The my-appointments and favourite-doctor
 * entries go through openLoginActivity when Cache holds no user. Online consulting opens
 * AskOnlineActivity with a ConsultItem built on the spot.
 */
package com.syvovio.health.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.consult.AskOnlineActivity;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.favourite.MyDoctorListActivity;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;

public class AppointmentFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView departmentNameView;
    private TextView hospitalNameView;
    /**
     * Set in onResume; onClick reads it to block department selection while it is null, and sends
     * it to DepartmentAcitivity.
     */
    private Hospital hospital;
    /**
     * Set in onResume; null keeps the appointment button from opening the doctor list.
     */
    private Hospital.Department.DepartmentChild department;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_appointment, container, false);
        rootView.findViewById(R.id.ll_select_hospital).setOnClickListener(this);
        rootView.findViewById(R.id.ll_select_department).setOnClickListener(this);
        rootView.findViewById(R.id.btn_appointment).setOnClickListener(this);
        hospitalNameView = (TextView) rootView.findViewById(R.id.tv_hotpital_name);
        departmentNameView = (TextView) rootView.findViewById(R.id.tv_department_name);
        rootView.findViewById(R.id.my_appointment).setOnClickListener(this);
        rootView.findViewById(R.id.favorite_doctors).setOnClickListener(this);
        rootView.findViewById(R.id.online_ask).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs for a fragment hidden through a FragmentTransaction, so the refresh
        // is skipped then.
        if (!isHidden()) {
            // Re-reading on each resume shows any value stored under the preference keys since the
            // fragment was last in front.
            hospital = getHospital();
            department = getDepartment();
            if (hospital != null) {
                hospitalNameView.setText(hospital.getName());
            } else {
                hospitalNameView.setText("请选择医院");
            }

            if (department != null) {
                departmentNameView.setText(department.getDeptName());
            } else {
                departmentNameView.setText("请选择科室");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_hospital:
                startActivity(new Intent(getActivity(), HospitalActivity.class));
                break;
            case R.id.ll_select_department:
                // No hospital yet: show a toast and return without starting any activity.
                if (hospital == null) {
                    showToast("请先选择医院");
                    return;
                }
                Intent departmentIntent = new Intent(getActivity(), DepartmentAcitivity.class);
                // The extra key "department" holds the whole Hospital; DepartmentAcitivity reads
                // it back with that same key.
                departmentIntent.putExtra("department", hospital);
                startActivity(departmentIntent);
                break;
            case R.id.btn_appointment:
                if (department == null) {
                    showToast("请先选择科室");
                    return;
                }
                // The department chosen in onResume goes to DoctorListActivity; a null one never
                // gets here.
                DoctorListActivity.openIt(getActivity(), department);
                break;
            case R.id.my_appointment:
                // With no cached user the target class goes to openLoginActivity instead of being
                // started directly.
                if (Cache.getInstance().getUser() == null) {
                    openLoginActivity(true, MyAppointmentActivity.class);
                } else {
                    Intent myAppointIntent = new Intent(getActivity(), MyAppointmentActivity.class);
                    getActivity().startActivity(myAppointIntent);
                }
                break;
            case R.id.favorite_doctors:
                if (Cache.getInstance().getUser() == null) {
                    openLoginActivity(true, MyDoctorListActivity.class);
                } else {
                    Intent favorDoctorsIntent = new Intent(getActivity(), MyDoctorListActivity.class);
                    getActivity().startActivity(favorDoctorsIntent);
                }
                break;
            case R.id.online_ask:
                Intent askOnlineIntent = new Intent(getActivity(), AskOnlineActivity.class);
                // The item carries only a consult type with id 1 and travels under the extra key
                // "data".
                ConsultItem consultItem = new ConsultItem();
                ConsultItem.ConsultType type = new ConsultItem.ConsultType();
                type.setId(1);
                consultItem.setConsultType(type);
                askOnlineIntent.putExtra("data", consultItem);
                startActivity(askOnlineIntent);
                break;
        }
    }

    /**
     * A missing or empty preference string gives null without parsing; otherwise the stored JSON
     * becomes a Hospital.
     */
    public Hospital getHospital() {
        String hospitalStr = PreferenceHelper.getString("KEY_HOSPITAL", null);
        Hospital hospital = null;

        if (!TextUtils.isEmpty(hospitalStr)) {
            hospital = JsonUtils.fromJson(hospitalStr, Hospital.class);
        }
        return hospital;
    }

    /**
     * Same as getHospital, but for the department kept under "KEY_DEPARTMENT", parsed as a
     * DepartmentChild.
     */
    public Hospital.Department.DepartmentChild getDepartment() {
        String departmentStr = PreferenceHelper.getString("KEY_DEPARTMENT", null);
        Hospital.Department.DepartmentChild department = null;

        if (!TextUtils.isEmpty(departmentStr)) {
            department = JsonUtils.fromJson(departmentStr, Hospital.Department.DepartmentChild.class);
        }
        return department;
    }

}
