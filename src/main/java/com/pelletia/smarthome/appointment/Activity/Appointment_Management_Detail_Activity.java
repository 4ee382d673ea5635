/*
 * Shows one appointment's details and lets the user open the doctor's page or cancel the
 * appointment. initViews reads the "id" extra and starts LoadDetailTask with it. onClick then
 * reads the first map of detailList, so both clicks depend on that list holding at least one
 * entry. The doctor link opens Appointment_DoctorDetail_Activity with a doctor id, and the cancel
 * button passes five values from the same map to CancelAppointmentTask. The remaining public
 * methods build confirmation, error and retry dialogs whose buttons are handled by separate
 * listener classes, plus a long toast.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Appointment_Management_Detail_Activity extends BaseActivity implements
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
	/**
	 * Detail rows as maps keyed by string; onClick reads only index 0 and casts the values it
	 * takes to String.
	 */
	List<Map<String, Object>> detailList;
	Gson gson;
	Dialog dialog;
	private final String tag = "Appointment_Management_Detail_Activity";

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
		// getStringExtra returns null when the "id" extra is absent, and that null is passed to
		// the task unchanged.
		appointmentId = getIntent().getStringExtra("id");
		// The load starts as soon as the views are found; the click listeners are attached after
		// it has been started.
		new LoadDetailTask(this).execute(appointmentId);

		cancelButton.setOnClickListener(this);
		doctorView.setOnClickListener(this);

	}

	/**
	 * Yes/no dialog that an outside touch cannot close. Yes goes to ShowNoticeOkListener and no
	 * goes to ShowNoticeCancelListener.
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
				.setButton1Click(new ShowNoticeOkListener(this, customDialog))
				.setButton2Click(new ShowNoticeCancelListener(this, customDialog))
				.show();
	}

	/**
	 * Same title and layout as showCancelConfirm; only the listeners differ, ShowConfirmOkListener
	 * and ShowConfirmCancelListener.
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
				.setButton1Click(new ShowConfirmOkListener(this, customDialog))
				.setButton2Click(new ShowConfirmCancelListener(this, customDialog))
				.show();
	}

	public void backtopre(View view)
	{
		onBackPressed();
	}

	/**
	 * showCancelError, showCancelFailed and showRetryError build the same one-button dialog with a
	 * null title and a return_to_appointment button. They differ only in the button-2 listener:
	 * ShowDeleteOkListener here, then ShowDeleteRetryListener and ShowDeleteCancelListener.
	 */
	public void showCancelError(String message)
	{

		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		// The cast selects the CharSequence form of withTitle for the null title.
		customDialog.withTitle((CharSequence) null)
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.withIcon(getResources().getDrawable(R.drawable.dialog))
				.isCancelableOnTouchOutside(false).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton2Text(getString(R.string.return_to_appointment))
				.setButton2Click(new ShowDeleteOkListener(this, customDialog))
				.show();
	}

	/**
	 * Its button-2 listener is ShowDeleteRetryListener; an outside touch cannot close it.
	 */
	public void showCancelFailed(String message)
	{

		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		customDialog.withTitle((CharSequence) null)
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.withIcon(getResources().getDrawable(R.drawable.dialog))
				.isCancelableOnTouchOutside(false).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton2Text(getString(R.string.return_to_appointment))
				.setButton2Click(new ShowDeleteRetryListener(this, customDialog))
				.show();
	}

	/**
	 * Its button-2 listener is ShowDeleteCancelListener; otherwise it is built the same way as the
	 * two before it.
	 */
	public void showRetryError(String message)
	{
		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		customDialog.withTitle((CharSequence) null)
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.withIcon(getResources().getDrawable(R.drawable.dialog))
				.isCancelableOnTouchOutside(false).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton2Text(getString(R.string.return_to_appointment))
				.setButton2Click(new ShowDeleteCancelListener(this, customDialog))
				.show();
	}

	// Toast
	public void showToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Unlike the other dialogs here, it uses the transparent style, shows no icon and can be
	 * closed by an outside touch.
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
				.setButton1Click(new ShowErrorOkListener(this, customDialog))
				.show();
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		// Reads "doctorId" from the first detail map, whereas the cancel branch reads its doctor
		// id from the key "docId", so the two branches depend on different keys.
		case R.id.doctor_detail_link:
			// 获取医生ID
			String docId = (String) detailList.get(0).get("doctorId");

			Intent intent = new Intent(
					Appointment_Management_Detail_Activity.this,
					Appointment_DoctorDetail_Activity.class);
			intent.putExtra("doctorid", docId);
			startActivity(intent);
			break;
		// All five values come from the first detail map and are passed in this order: patient id,
		// hospital id, doctor id ("docId"), appointment time (key spelled "appoitmentTime") and
		// treatment period. A key missing from the map yields null for that argument.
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
			new CancelAppointmentTask(Appointment_Management_Detail_Activity.this)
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
		// The layout must be set before initViews, which looks up views and starts the load.
		setContentView(R.layout.appointment_management_detail);
		initViews();
	}

	/********************** umeng统计代码 start ********************************/

	@Override
	protected void onPause()
	{
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("Appointment_Management_Detail_Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("Appointment_Management_Detail_Activity");
		MobclickAgent.onResume(this);
	}

	/********************** umeng统计代码 end ********************************/
}
