/*
 * Two-list department picker for the Hospital passed by AppointmentFragment under the extra
 * "department". The left list shows the hospital's top-level departments and the right list shows
 * the children of the selected one. The first department is preselected and its children are
 * loaded here. Item clicks go to separate listener classes given this activity. Tapping the
 * hospital name opens its details by id, and a REGISTER_SUCCESS event closes this picker.
 */
package com.syvovio.health.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;

public class DepartmentAcitivity extends BaseActivity implements View.OnClickListener {

    DepartmentAdapter departmentAdapter;
    /**
     * Stays null when the hospital has no departments, because it is only created when the first
     * one is preselected.
     */
    DepartmentChildAdapter childDepartmentAdapter;
    ListView childDepartmentListView;
    private ListView departmentListView;
    private Hospital hospital;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department);

        setTitle("选择科室");
        hospital = (Hospital) getIntent().getSerializableExtra("department");
        new StringBuilder("oncreate: ").append(hospital);
        // finish() only schedules closing; return so a null hospital does not reach getName
        // below.
        if (hospital == null) {
            finish();
            return;
        }

        TextView hospitalName = (TextView) findViewById(R.id.tv_hospital_name);
        hospitalName.setText(hospital.getName());
        hospitalName.setOnClickListener(this);

        departmentListView = (ListView) findViewById(R.id.lv_department);
        childDepartmentListView = (ListView) findViewById(R.id.lv_deparment_child);
        // Each list shows its own empty view while its adapter has no rows, for example a hospital
        // with no departments.
        departmentListView.setEmptyView(findViewById(R.id.empty_list_view_department));
        childDepartmentListView.setEmptyView(findViewById(R.id.empty_list_view_deparment_child));
        departmentAdapter = new DepartmentAdapter(this, hospital.getDepts());
        departmentListView.setAdapter(departmentAdapter);

        // Preselecting the first department fills the right-hand list right away: for a hospital
        // with two departments the children of the first one appear.
        if (hospital.getDepts() != null && hospital.getDepts().size() > 0) {
            departmentAdapter.setSelectPosition(0);
            childDepartmentAdapter = new DepartmentChildAdapter(this, hospital.getDepts().get(0)
                    .getChildDepts());
            childDepartmentListView.setAdapter(childDepartmentAdapter);
        }
        // Both listeners get this activity, so they can reach its adapters and lists, which have
        // package access.
        departmentListView.setOnItemClickListener(new DepartmentClickListener(this));
        childDepartmentListView.setOnItemClickListener(new DepartmentChildClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hospital_name:
                if (hospital != null) {
                    Intent intent = new Intent(this, HospitalDetailActivity.class);
                    // Only the hospital id is passed; HospitalDetailActivity gets nothing else
                    // from here.
                    intent.putExtra("EXTRA_HOSPITAL_ID", hospital.getId());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onEvent(SystemEventType systemEventType) {
        super.onEvent(systemEventType);
        // Posted by AppointmentSuccessActivity, so once a booking succeeds this picker does not
        // stay in the back stack.
        if (systemEventType == SystemEventType.REGISTER_SUCCESS) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
