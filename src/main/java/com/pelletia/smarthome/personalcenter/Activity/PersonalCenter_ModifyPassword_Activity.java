/*
 * Lets the signed-in user change their password. submit() reads the three fields and checks them
 * in a fixed order. Only when every check passes does it start a ModifyTask with the user id, the
 * old password and the new password; a failed check shows a modal dialog with the matching message
 * instead. A tap on the submit button hides the soft keyboard and then calls submit(). Analytics
 * page tracking is started in onResume and ended in onPause under the same page name.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_ModifyPassword_Activity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = "PersonalCenter_ModifyPassword_Activity";
	private EditText oldPasswordEdit = null;
	private EditText newPasswordEdit = null;
	private EditText confirmPasswordEdit = null;
	private LinearLayout passwordRow = null;
	private LinearLayout confirmRow = null;
	private TextView tipView = null;
	private TextView hintView = null;
	private TextView labelView = null;
	private TextView errorView = null;
	Button submitButton = null;
	private TextView titleView = null;
	Dialog progressDialog;
	SoapSerializationEnvelope envelope;
	String pendingText;

	// 获取界面上相关组件
	private void bindViews() {
		// Must run after setContentView in onCreate, because every lookup here reads the inflated
		// layout; findViewById returns null for an id that is not in it, and the setText and
		// listener calls below would then throw.
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(R.string.personalcenter_modifypassword);
		oldPasswordEdit = (EditText) findViewById(R.id.passwordedit);
		newPasswordEdit = (EditText) findViewById(R.id.confilrmpasswordedit);
		confirmPasswordEdit = (EditText) findViewById(R.id.newpasswordedit);
		passwordRow = (LinearLayout) findViewById(R.id.rowlayout);
		confirmRow = (LinearLayout) findViewById(R.id.confirepassword);
		errorView = (TextView) findViewById(R.id.errorhint);
		hintView = (TextView) findViewById(R.id.hinttext);
		labelView = (TextView) findViewById(R.id.oldhint);
		tipView = (TextView) findViewById(R.id.tipTextView);
		submitButton = (Button) findViewById(R.id.queryButton);
		submitButton.setOnClickListener(this);

		// The confirm field also gets a click listener, but onClick only acts on the submit button
		// id, so taps on this field fall through to the default branch.
		confirmPasswordEdit.setOnClickListener(this);
		confirmPasswordEdit
				.setOnEditorActionListener(new ConfirmPasswordEditorListener(this));
	}

	// 提交验证
	public void submit() {
		// The checks stop at the first failure, so one tap shows at most one message. The order
		// is: blank old password, blank new password, a format InputValidator rejects, new equal
		// to old, then confirm different from new. Blank means empty after trimming, so "   "
		// counts as empty. Example: old "abc123" and new "abc123" pass the blank and format checks
		// and stop at the "same" message.
		String oldpassword = oldPasswordEdit.getText().toString();
		String newpassword = newPasswordEdit.getText().toString();
		String confirmpassword = confirmPasswordEdit.getText().toString();

		if ("".equals(oldpassword.trim()) || oldpassword == null) {// 老密码为空
			AlertDialog(errorView, getString(R.string.personalcenter_oldpasswordnull));
		} else if ("".equals(newpassword.trim()) || newpassword == null) {// 新密码为空
			AlertDialog(errorView, getString(R.string.personalcenter_newpawnull));
		} else if (!InputValidator.isValidPassword(newpassword)) {// 密码格式错误
			AlertDialog(errorView, getString(R.string.personalcenter_confirm));
		} else if (oldpassword.equals(newpassword)) {// 新密码与老密码相同
			AlertDialog(errorView, getString(R.string.personalcenter_same));
		} else if (!newpassword.equals(confirmpassword)) {// 重复密码与新密码不同
			AlertDialog(errorView, getString(R.string.personalcenter_notsame));
		} else {
			// The untrimmed strings are sent, so spaces around a password that passed the blank
			// checks stay part of it. AppState.currentUser must be non-null here, or getId()
			// throws.
			new ModifyTask(this).execute(new String[] { AppState.currentUser.getId(), oldpassword, newpassword });
		}
	}

	// 错误提示
	public void AlertDialog(final View v, final String title) {
		// Each call builds a new dialog. Touching outside does not dismiss it, so the user must
		// press its single button, whose handler gets this activity, the message and the builder.
		// The v argument is not read.
		NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		dialogBuilder
				.withTitle(getString(R.string.calltestactivity_tip))
				.withTitleColor(getResources().getColor(
						R.color.dialog_graphicbos_detail_statusactivity_greenbutton_press))
				.withDividerColor(getResources().getColor(
						R.color.dialog_graphicbos_detail_statusactivity_greenbutton_press))
				.withMessage(title)
				.withMessageColor(getResources().getColor(
						R.color.dialog_graphicbos_detail_statusactivity_greenbutton_press))
				.withIcon(getResources().getDrawable(R.drawable.test))
				.isCancelableOnTouchOutside(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.personalcenter_sure))
				.setButton1Click(new PasswordAlertClickListener(this, title, dialogBuilder)).show();
	}

	// 返回上一级界面
	public void backtopre(View v) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_modify_password_activity);
		bindViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the tracked page
		// is closed.
		MobclickAgent.onPageEnd("PersonalCenter_ModifyPassword_Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonalCenter_ModifyPassword_Activity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the submit button id is handled; the keyboard is hidden before validation so the
		// dialog is not covered.
		case R.id.queryButton:
			((InputMethodManager) PersonalCenter_ModifyPassword_Activity.this
					.getSystemService("input_method"))
					.hideSoftInputFromWindow(
							v.getWindowToken(), 2);
			submit();
			break;
		default:
			break;
		}
	}
}
