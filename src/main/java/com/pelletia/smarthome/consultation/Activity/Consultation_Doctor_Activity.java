/*
 * Shows a doctor's details and starts a quick appointment with that doctor. onCreate reads the
 * Doctor_Id extra and runs LoadDoctorTask, which fills the text views and sets the doctor map.
 * Until that map is set, the appointment button does nothing. A tap sends a logged-out user to the
 * login page. Otherwise it makes sure the shared appointPerson has a patient and opens the
 * quick-appointment page with the doctor's hospital, department and id. Analytics page timing is
 * paired in onResume and onPause.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Appointment_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 医生主页（服务包签约医生、订单里的医生）：医生信息，“预约挂号”打开该医生的快速预约
 */
public class Consultation_Doctor_Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page name that MobclickAgent reports for both page start and page end, so the two calls
	 * match.
	 */
	private final String pageName = "Consultation_Doctor_Activity";
	TextView nameView, titleView, hospitalView, deptView, introView;
	String doctorId;
	Map<String, Object> doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_doctor);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_consultation_doctor);
		nameView = (TextView) findViewById(R.id.consultation_doctor_name);
		titleView = (TextView) findViewById(R.id.consultation_doctor_title);
		hospitalView = (TextView) findViewById(R.id.consultation_doctor_hospital);
		deptView = (TextView) findViewById(R.id.consultation_doctor_dept);
		introView = (TextView) findViewById(R.id.consultation_doctor_intro);
		findViewById(R.id.consultation_doctor_appoint).setOnClickListener(this);
		doctorId = getIntent().getStringExtra("Doctor_Id");
		// Logged-out users send an empty user id, and the doctor id is null if the extra was not
		// supplied.
		new LoadDoctorTask(this).execute(AppState.isLogin ? AppState.currentUser.getId() : "", doctorId);
	}

	@Override
	public void onClick(View v) {
		// doctor is set only by a successful LoadDoctorTask, so taps made before the load succeeds
		// are ignored.
		if (doctor == null) {
			return;
		}
		if (!AppState.isLogin) {
			startActivity(new Intent(this, PersonalCenter_Logining_Appointment_Activity.class));
			return;
		}
		// 没有选过就诊人时为本人预约
		if (AppState.appointPerson.get("name") == null) {
			AppState.appointPerson.put("name", AppState.currentUser.getName());
			AppState.appointPerson.put("id", AppState.currentUser.getId());
			AppState.appointPerson.put("identityNumber", AppState.currentUser.getIdentityNumber());
			AppState.appointPerson.put("gender", AppState.currentUser.getGender());
			AppState.appointPerson.put("insuranceCardNo", "");
			AppState.appointPerson.put("patientId", AppState.currentUser.getId());
		}
		Intent intent = new Intent(this, Consultation_QuickPatient_Activity.class);
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		intent.putExtra("Hospital_ID", String.valueOf(doctor.get("hospitalid")));
		intent.putExtra("Hospital_NAME", String.valueOf(doctor.get("hospitalname")));
		intent.putExtra("Dept_ID", String.valueOf(doctor.get("deptId")));
		intent.putExtra("Doctor_ID", doctorId);
		startActivity(intent);
	}

	public void backtopre(View v) {
		onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
