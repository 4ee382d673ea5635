/*
 * Lets the signed-in user type a new password and passes it, with AppState.currentUser's mobile
 * number, to PasswordModifyTask. onCreate calls initViews once, which builds the views and one
 * progress dialog that every submit reuses. onClick refuses a blank field, and otherwise shows the
 * progress dialog and starts the task. showErrorDialog and showConfirmDialog build NiftyDialog
 * alerts and hand their button clicks to listener classes that receive this activity and the
 * builder. onResume and onPause mark the page's start and end for Umeng analytics.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 修改会诊人员密码页面
 */
public class PersonalCenter_modify_ConsulationPersonPassword_Activity
		extends BaseActivity implements OnClickListener {
	/**
	 * Umeng page key. onResume and onPause must pass the same string so that each page start pairs
	 * with its page end.
	 */
	private final String pageName = "PersonalCenter_modify_ConsulationPersonPassword_Activity";

	private Button submitButton;

	private EditText passwordEdit;

	private TextView titleView;

	/**
	 * This class never writes it. Being package-private, it can be reached by other classes in the
	 * same package.
	 */
	SoapSerializationEnvelope envelope;

	String pendingValue;

	/**
	 * Built once in initViews and shown before each task starts. Nothing in this class dismisses
	 * it.
	 */
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_modify_consulation_person_password);

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.smarthome_title);
		titleView.setText(getResources().getString(
				R.string.personalcenter_modify_consulation_person_password_title));

		passwordEdit = (EditText) findViewById(R.id.consulation_person_password);
		passwordEdit.requestFocus();
		passwordEdit.setHintTextColor(getResources().getColor(R.color.hint));
		// The hint is wrapped in a SpannableString so that an AbsoluteSizeSpan of 15 can size it.
		// The true argument means dip, not pixels. The span runs from 0 to the string's length,
		// covering the whole hint.
		SpannableString ss = new SpannableString("请输入您的登录密码");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		passwordEdit.setHint(new SpannedString(ss));

		submitButton = (Button) findViewById(R.id.complete_submit);
		submitButton.setOnClickListener(this);

		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.string_progress_submit));
	}

	/**
	 * Public and takes a View, the form that a layout's android:onClick attribute can call.
	 */
	public void backtopre(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.complete_submit:
			// Because of trim(), a field holding only spaces counts as empty, and then no task is
			// started.
			if (passwordEdit.getText().toString().trim().length() < 1) {
				showErrorDialog(getString(R.string.personalcenter_modify_consulation_person_password_title));
			} else {
				progressDialog.show();
				// The untrimmed text is sent, so leading and trailing spaces become part of the
				// password. AppState.currentUser must already be set when this runs.
				new PasswordModifyTask(this)
						.execute(AppState.currentUser.getMobilePhone(), passwordEdit
								.getText().toString());
			}
			break;
		}
	}

	/**
	 * Single-button alert that cannot be closed by touching outside it. The button's click goes to
	 * PasswordErrorDialogListener.
	 */
	public void showErrorDialog(String errInfo) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		dialogBuilder
				.withTitle(getString(R.string.alert_title))
				.withTitleColor(getResources().getColor(R.color.alert_text))
				.withMessage(errInfo)
				.withMessageColor(getResources().getColor(R.color.alert_text))
				.withIcon(getResources().getDrawable(R.drawable.alert_bg))
				.isCancelableOnTouchOutside(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.alert_confirm))
				.setButton1Click(new PasswordErrorDialogListener(
						PersonalCenter_modify_ConsulationPersonPassword_Activity.this,
						dialogBuilder)).show();
	}

	/**
	 * Two-button alert. Button 2 (confirm) goes to ConfirmDialogYesListener and button 1 (cancel)
	 * to ConfirmDialogNoListener. Each listener is given this activity and the builder.
	 */
	public void showConfirmDialog(String confirmInfo) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		dialogBuilder
				.withTitle(getString(R.string.personal_center_modify_complete_alertTitle))
				.withTitleColor(getResources().getColor(R.color.alert_text))
				.withMessage(confirmInfo)
				.withMessageColor(getResources().getColor(R.color.alert_text))
				.withIcon(getResources().getDrawable(R.drawable.alert_bg))
				.isCancelableOnTouchOutside(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton2Text(getString(R.string.alert_confirm))
				.withButton1Text(getString(R.string.alert_cancel))
				.setButton2Click(new ConfirmDialogYesListener(
						PersonalCenter_modify_ConsulationPersonPassword_Activity.this,
						dialogBuilder))
				.setButton1Click(new ConfirmDialogNoListener(
						PersonalCenter_modify_ConsulationPersonPassword_Activity.this,
						dialogBuilder)).show();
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
