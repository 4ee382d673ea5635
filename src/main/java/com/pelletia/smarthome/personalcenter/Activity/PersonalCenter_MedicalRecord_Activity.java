/*
 * A hub screen with four buttons, each opening a medical-record sub-screen for the record id this
 * screen was started with. initView reads the "id" and "value" extras once, and onClick forwards
 * them. The visit history screen gets both extras under the same keys. The inpatient, time-point
 * and operation screens get only the id, renamed to "hospitalId".
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;

public class PersonalCenter_MedicalRecord_Activity extends BaseActivity implements OnClickListener {
    private TextView titleView;  
    private TextView recordsButton;
    private TextView beInHospitalButton;
    private TextView timeButton;
    private TextView operationButton;
    private String recordId;
    private String recordValue;
    
    
    private void initView(){
    	titleView = (TextView) findViewById(R.id.ApointmentManageNav);
    	titleView.setText(getResources().getString(R.string.imgtxt_pc_medicalrecord));
        recordsButton = (TextView) findViewById(R.id.medicalRecordsButton);
    	beInHospitalButton = (TextView) findViewById(R.id.beInHospitalButton);
    	timeButton = (TextView) findViewById(R.id.timeButton);
    	operationButton = (TextView) findViewById(R.id.operationButton);
        recordsButton.setOnClickListener(this);
        beInHospitalButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        operationButton.setOnClickListener(this);
    	// Either extra may be null if the caller left it out. Both are passed on unchecked, so
    	// each sub-screen sees the same null.
    	recordId = this.getIntent().getStringExtra("id");
    	recordValue = this.getIntent().getStringExtra("value");
    }
    
	// 返回事件
	public void backtopre(View viewsource) {
		this.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.medicalRecordsButton:
			// 就诊履历
			intent = new Intent(PersonalCenter_MedicalRecord_Activity.this,PersonalCenter_Medical_Records_Activity.class);
			intent.putExtra("id", recordId);
			intent.putExtra("value", recordValue);
			startActivity(intent);
			break;
		case R.id.beInHospitalButton:
			// 住院病历
			intent = new Intent(PersonalCenter_MedicalRecord_Activity.this,PersonalCenter_BeInHospital_List_Activity.class);
			// The record id doubles as the hospital id for the three screens below.
			// PersonalCenter_MedicalRecordTime_Activity, for example, reads it back as
			// "hospitalId" and passes it to its loading task.
			intent.putExtra("hospitalId", recordId);
			startActivity(intent);
			break;
		case R.id.timeButton:
			// 时间点入口
			intent = new Intent(PersonalCenter_MedicalRecord_Activity.this,PersonalCenter_MedicalRecordTime_Activity.class);
			intent.putExtra("hospitalId", recordId);
			startActivity(intent);
			break;
		case R.id.operationButton:
			intent = new Intent(PersonalCenter_MedicalRecord_Activity.this,PersonalCenter_Operation_List_Activity.class);
			intent.putExtra("hospitalId", recordId);
			startActivity(intent);
			break;
		// Only the four buttons registered in initView send clicks here, so any other id is
		// ignored.
		default:
			break;
		}

}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_medicalrecord);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
