/*
 * Shows one appointment's details with the same layout, fields and clicks as the management detail
 * screen. It loads through LoadSuccessDetailTask, cancels through CancelSuccessTask and uses the
 * SuccessDetail* listener classes for its dialogs. Leaving by the back view or the hardware back
 * key restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and the extra "type" set to "2", then
 * finishes this screen. onClick reads the first map of detailList, so it needs at least one entry
 * there.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Appointment_Management_Detail_success_Activity extends BaseActivity implements
		OnClickListener
{
	private TextView titleView;
	TextView personView, cardView, doctorNameView, doctorView, timeView,
			typeView, divisionView, hospitalView, appointDoctorView, dateView,
			treatmentTypeView, treatmentTimeView, gradeView;
	Button cancelButton;
	SoapSerializationEnvelope soapEnvelope;
	String appointmentId, resultText, appointmentIdA, appointmentIdB,
			appointmentIdC, appointmentIdD;
	List<Map<String, Object>> detailList;
	Gson gson;
	Dialog dialog;
	private final String tag = "Appointment_Management_Detail_success_Activity";

	// 初始化控件
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.view_title);
		titleView.setText(getResources().getString(
				R.string.appointment_management_title));
		personView = (TextView) findViewById(R.id.appointment_person_text);
		cardView = (TextView) findViewById(R.id.appointment_card_text);
		doctorNameView = (TextView) findViewById(R.id.doctor_name_text);
		doctorView = (TextView) findViewById(R.id.doctor_detail_link);
		typeView = (TextView) findViewById(R.id.appointment_type_text);
		divisionView = (TextView) findViewById(R.id.appointment_division_text);
		hospitalView = (TextView) findViewById(R.id.appointment_hospital_text);
		appointDoctorView = (TextView) findViewById(R.id.appointment_doctor_text);
		dateView = (TextView) findViewById(R.id.appointment_date_text);
		treatmentTypeView = (TextView) findViewById(R.id.treatment_type_text);
		treatmentTimeView = (TextView) findViewById(R.id.treatment_time_text);
		gradeView = (TextView) findViewById(R.id.appointment_grade_text);
		timeView = (TextView) findViewById(R.id.appointment_time_edit);
		cancelButton = (Button) findViewById(R.id.slip_cancel);
		appointmentId = getIntent().getStringExtra("id");
		// The "id" extra goes to LoadSuccessDetailTask as given, including null when the extra is
		// absent.
		new LoadSuccessDetailTask(this).execute(appointmentId);

		cancelButton.setOnClickListener(this);
		doctorView.setOnClickListener(this);

	}

	/**
	 * Yes goes to SuccessDetailNoticeOkListener and no goes to SuccessDetailNoticeCancelListener;
	 * an outside touch cannot close the dialog.
	 */
	public void showCancelConfirm(String message)
	{
		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		customDialog.withTitle(getString(R.string.is_cancel))
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.withIcon(getResources().getDrawable(R.drawable.dialog))
				.isCancelableOnTouchOutside(false).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.yes))
				.withButton2Text(getString(R.string.no))
				.setButton1Click(new SuccessDetailNoticeOkListener(this, customDialog))
				.setButton2Click(new SuccessDetailNoticeCancelListener(this, customDialog))
				.show();
	}

	/**
	 * Same dialog as showCancelConfirm, but with the SuccessDetailConfirmOkListener and
	 * SuccessDetailConfirmCancelListener pair on its buttons.
	 */
	public void showRescheduleConfirm(String message)
	{
		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		customDialog.withTitle(getString(R.string.is_cancel))
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.withIcon(getResources().getDrawable(R.drawable.dialog))
				.isCancelableOnTouchOutside(false).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.yes))
				.withButton2Text(getString(R.string.no))
				.setButton1Click(new SuccessDetailConfirmOkListener(this, customDialog))
				.setButton2Click(new SuccessDetailConfirmCancelListener(this, customDialog))
				.show();
	}

	/**
	 * CLEAR_TOP brings an existing MainActivity forward and removes activities above it,
	 * delivering "type" = "2". finish then closes this screen in any case.
	 */
	public void backtopre(View view)
	{
		// 返回主界面
		Intent intent =new Intent(this,
				MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type","2");
		startActivity(intent);
		finish();
	}

	// Toast
	public void showToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * The only dialog here that an outside touch can close; its OK button goes to
	 * SuccessDetailErrorOkListener.
	 */
	public void showErrorDialog(String message)
	{

		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_tran);
		customDialog.withTitle(getString(R.string.failed))
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.isCancelableOnTouchOutside(true).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.ok))
				.setButton1Click(new SuccessDetailErrorOkListener(this, customDialog))
				.show();
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		// The doctor link reads "doctorId" while cancel reads "docId"; both come from the first
		// map.
		case R.id.doctor_detail_link:
			// 获取医生ID
			String docId = (String) detailList.get(0).get("doctorId");

			Intent intent = new Intent(
					Appointment_Management_Detail_success_Activity.this,
					Appointment_DoctorDetail_Activity.class);
			intent.putExtra("doctorid", docId);
			startActivity(intent);
			break;
		// Arguments reach CancelSuccessTask in the same order as on the management detail screen:
		// patient id, hospital id, "docId", "appoitmentTime", treatment period.
		case R.id.slip_cancel:
			// 获取患者ID
			String appointPersonId = (String) detailList.get(0).get("appointpersonId");
			// 获取医院ID
			String hospitalId = (String) detailList.get(0).get("hospitalId");
			// 获取医生ID
			String docId1 = (String) detailList.get(0).get("docId");
			// 获取预约时间
			String appointTime = (String) detailList.get(0).get("appoitmentTime");
			// 获取就诊时间段
			String treatTime = (String) detailList.get(0).get("treatmentTime");
			// 调用异步任务类
			new CancelSuccessTask(Appointment_Management_Detail_success_Activity.this)
					.execute(appointPersonId, hospitalId, docId1, appointTime,
							treatTime);
			break;
		}
	}

	@Override
	protected void
			onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reuses the management detail layout, so the same view ids resolve in initViews.
		setContentView(R.layout.appointment_management_detail);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key does the same redirect as backtopre, but the event is still passed to
		// super.onKeyDown afterwards instead of being consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent =new Intent(this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type","2");
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/********************** umeng统计代码 start ********************************/

	@Override
	protected void onPause()
	{
		super.onPause();
		// Closes the page period opened by onPageStart in onResume under the same name.
		MobclickAgent.onPageEnd("Appointment_Management_Detail_success_Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("Appointment_Management_Detail_success_Activity");
		MobclickAgent.onResume(this);
	}

	/********************** umeng统计代码 end ********************************/
}
