/*
 * Collects an age, a question text and a consult type, checks them, then submits the question with
 * SubmitQuestionTask. consultType holds "00" for general and "01" for urgent, and the radio group
 * listener keeps it in step with the checked button and its icons. A guest who taps submit is sent
 * to the login screen with type "1" instead. Problems are shown in a dialog that cannot be
 * dismissed by touching outside it.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Appointment_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 我要提问页面
 */
public class Consultation_Vip_Question_Activity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {

	/** 咨询时间 */
	String consultType = "00";

	/** 发布提问 */
	private Button submitButton;

	/** 提问内容 */
	EditText contentInput;

	/** 提问年龄 */
	EditText ageInput;

	/** 咨询类型 */
	private RadioGroup typeGroup;

	/** 普通咨询时间 */
	RadioButton generalRadio;

	/** 紧急咨询时间 */
	private RadioButton urgentRadio;
	SoapSerializationEnvelope soapEnvelope;

	/** 题目内容 */
	String questionTitle;

	/** 页面进度 */
	Dialog progressDialog;

	/**
	 * 初始化
	 */
	private void initViews() {

		((TextView) findViewById(R.id.tv_title)).setText(getResources()
				.getString(R.string.title_consultation_question));
		// The progress dialog is built once here and only shown in onClick, so later submits reuse
		// the same instance.
		submitButton = (Button) findViewById(R.id.consultation_question_submit);
		contentInput = (EditText) findViewById(R.id.consultation_question_input_desc);
		contentInput.addTextChangedListener(new ContentTextWatcher(this));
		ageInput = (EditText) findViewById(R.id.consultation_question_age);
		// Focus starts on the age field, the first value checked on submit.
		ageInput.requestFocus();
		typeGroup = (RadioGroup) findViewById(R.id.consultation_question_radiogroup);
		generalRadio = (RadioButton) findViewById(R.id.consultation_question_general);
		urgentRadio = (RadioButton) findViewById(R.id.consultation_question_urgent);
		submitButton.setOnClickListener(this);
		typeGroup.setOnCheckedChangeListener(this);
		progressDialog = new Myprogress(
				Consultation_Vip_Question_Activity.this)
				.createProgressDialog(getString(R.string.submit_data));
	}

	/** 标签的页面名称。 */
	private final String pageName = "Consultation_Vip_Question_Activity";

	/**
	 * 
	 * 提示错误信息
	 * 
	 * @param messages
	 */
	public void showMessageDialog(String messages) {
		final NiftyDialogBuilder errorDialog = new NiftyDialogBuilder(
				Consultation_Vip_Question_Activity.this,
				R.style.profile_pic_dialog);
		errorDialog
				.withTitle(getString(R.string.premium_doctor_question_alerttitle))
				.withTitleColor(getResources().getColor(R.color.black))
				.withDividerColor(getResources().getColor(R.color.black))
				.withMessage(messages).withEffect(DialogEffect.Flipv)
				.withMessageColor(getResources().getColor(R.color.black))
				.withIcon(getResources().getDrawable(R.drawable.ic_launcher))
				.isCancelableOnTouchOutside(false).withDuration(200)
				.withButton1Text(getString(R.string.confirm_btn))
				.setButton1Click(new QuestionErrorDialogListener(this, errorDialog))
				.show();
	}

	/**
	 * 点击返回上一级
	 * 
	 * @param v
	 */
	public void backtopre(View v) {
		onBackPressed();
	}

	/**
	 * 点击图标显示颜色
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) findViewById(group
				.getCheckedRadioButtonId());
		// New drawables are loaded on each change. setCompoundDrawables draws nothing without
		// bounds, so each one is bounded to its minimum size first.
		Drawable checkedDrawable = this.getResources().getDrawable(
				R.drawable.ic_hdpi_radio_checked);
		Drawable unCheckedDrawable = this.getResources().getDrawable(
				R.drawable.ic_hdpi_radio_uncheck);
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(),
				checkedDrawable.getMinimumHeight());
		unCheckedDrawable.setBounds(0, 0, unCheckedDrawable.getMinimumWidth(),
				unCheckedDrawable.getMinimumHeight());
		switch (radioButton.getId()) {
		case R.id.consultation_question_general:
			generalRadio.setCompoundDrawables(checkedDrawable, null, null, null);
			urgentRadio.setCompoundDrawables(unCheckedDrawable, null, null,
					null);
			consultType = "00";
			break;

		case R.id.consultation_question_urgent:
			urgentRadio.setCompoundDrawables(checkedDrawable, null, null, null);
			generalRadio.setCompoundDrawables(unCheckedDrawable, null, null,
					null);
			consultType = "01";
			break;
		}

	}

	/**
	 * 
	 * 点击发布提问
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consultation_question_submit:
			if (AppState.isLogin) {
				// Hides the keyboard only when some view has focus, since the window token comes
				// from the focused view.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				String questionContent = contentInput.getText().toString()
						.trim();
				int contentLength = contentInput.getText().toString().trim()
						.length();
				// Empty age shows the "none" message. Otherwise the age must be 1 to 3 digits,
				// without a leading zero, and between 1 and 130. The regex runs first, so parseInt
				// only ever sees digits: "045" fails on its leading zero, "131" fails the limit,
				// and "7" passes.
				if (ageInput.getText().toString().trim().length() < 1) {
					showMessageDialog(getString(R.string.premium_doctor_age_none));
				} else if (!ageInput.getText().toString().trim().matches("\\d{1,3}")
						|| (Integer
						.parseInt(ageInput.getText().toString().trim()) > 130)
						|| (Integer.parseInt(ageInput.getText().toString()
								.trim()) < 0)
						|| (Integer.parseInt(ageInput.getText().toString()
								.trim()) == 0)
						|| (ageInput.getText().toString().trim()
								.startsWith("0"))) {
					showMessageDialog(getString(R.string.premium_doctor_age_error));
				} else {
					// A trimmed text of 10 to 150 characters is submitted. For example, 9
					// characters after trimming shows the length error, and blank input shows the
					// "none" message.
					if (questionContent.length() < 1) {
						if (contentLength != questionContent.length()) {
							showMessageDialog(getString(R.string.premium_doctor_question_none_e));
						} else {
							showMessageDialog(getString(R.string.premium_doctor_question_none));
						}
					} else if ((questionContent.length() >= 10)
							&& (questionContent.length() <= 150)) {
						// The dialog is shown before the task starts, so something else must
						// dismiss it.
						progressDialog.show();
						// Sends the user id, the trimmed question, consultType and the trimmed
						// age, in that order.
						new SubmitQuestionTask(this).execute(
								AppState.currentUser.getId(), questionContent,
								consultType, ageInput.getText().toString()
										.trim());
					} else {
						showMessageDialog(getString(R.string.premium_doctor_question_error));
					}
				}
			} else {
				// Only reached when isLogin is already false, so this assignment changes nothing.
				AppState.isLogin = false;
				Intent toLogin = new Intent(this,
						PersonalCenter_Logining_Appointment_Activity.class);
				toLogin.putExtra("type", "1");
				startActivity(toLogin);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_vip_question);
		initViews();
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
