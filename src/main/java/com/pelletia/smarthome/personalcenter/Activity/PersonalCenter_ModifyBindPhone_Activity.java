/*
 * Edits either the bound phone number or the medical card number, depending on the "isconcard"
 * extra. With "0" the screen asks for a phone number, checks its format with InputValidator and
 * starts SendBindCodeTask. With "1" it asks for a card number, checks it locally and starts
 * VerifyBindPhoneTask. Both paths read AppState.currentMedicalCard and AppState.currentUser, so
 * these must be set before the screen opens. showNoticeDialog and showRetryDialog build the same
 * dialog and differ only in the listener on its button.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_ModifyBindPhone_Activity extends BaseActivity implements OnClickListener {
	private final String pageName = "PersonalCenter_ModifyBindPhone_Activity";
	private TextView titleView;
	private TextView tipView;
	private TextView subtitleView;
	private EditText inputEdit;
	Button confirmButton;
	/**
	 * Mode flag: "1" edits the card number, "0" edits the phone. Any other value, null included,
	 * matches neither branch in initView or onClick. In that case no title is set and the button
	 * does nothing.
	 */
	private String isConCard;
	private String conCardNo;
	
	String phoneInput;
	Dialog progressDialog; // 进度条
	SoapSerializationEnvelope soapEnvelope;
	
	String pendingPhone;
	/**
	 * Set to 1 once the card number passes every local check below and to 0 on any failure. It is
	 * set again on each click, so an old result never carries over.
	 */
	private int validState;

	private void initView() {
		isConCard = this.getIntent().getStringExtra("isconcard");
		titleView = (TextView) findViewById(R.id.ApointmentManageNav);
		tipView = (TextView) findViewById(R.id.ModifyBindPhoneTip);
		subtitleView = (TextView) findViewById(R.id.ModifyBindPhoneActionTip);
		inputEdit = (EditText) findViewById(R.id.OTPcode);
		inputEdit.setFocusable(true);

		confirmButton = (Button) findViewById(R.id.ModifyBindPhonebuttonNext);
		confirmButton.setOnClickListener(this); // 触发下一步事件方法
		if("1".equals(isConCard)){
			conCardNo = this.getIntent().getStringExtra("concardno");
			tipView.setVisibility(View.GONE);
			titleView.setText(getString(R.string.title_activity_modifycard));
			subtitleView.setText(getString(R.string.pc_set_modifycard_note));
			inputEdit.setHint(conCardNo);
			// Caps typed input at 20 characters. Phone mode sets no length filter, only a phone
			// keypad.
			inputEdit.setFilters(new InputFilter[] { new LengthFilter(20) });	
			confirmButton.setText("保存信息");
		}else if("0".equals(isConCard)){
			titleView.setText(getString(R.string.title_activity_modifybindphone));
			subtitleView.setText(getString(R.string.pc_set_modifybindphone_note));
			inputEdit.setHint(AppState.currentUser.getMobilePhone());
			inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			confirmButton.setText("下一步");
		}
		
		progressDialog = new Myprogress(PersonalCenter_ModifyBindPhone_Activity.this)
				.createProgressDialog(getString(R.string.progressvalidating));
	}

	// 下一步事件实现，先对输入的手机号码格式进行判断，然后连接服务器发送验证码
	private void submitBindPhone() {
		phoneInput = inputEdit.getText().toString().trim();
		if (InputValidator.isValidPhoneNumber(phoneInput)) {
			progressDialog.show();
			SendBindCodeTask send = new SendBindCodeTask(PersonalCenter_ModifyBindPhone_Activity.this);
			// The literal "03" is the third task argument, alongside the card id, the new phone
			// and the card's display flag. The progress dialog is shown first and is not dismissed
			// in this method.
			send.execute(AppState.currentMedicalCard.getId(), phoneInput, "03", AppState.currentMedicalCard.getIsDisplay());
		} else {
			// An invalid number only shows a toast: no dialog opens and no task starts.
			showToast(getString(R.string.pc_set_modifybindphone_toast_phoneformaterror));
		}
	}

	/**
	 * Toast弹出
	 * 
	 * @param message
	 */
	@SuppressLint("ShowToast")
	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 弹出警告框
	 * 
	 * @param noticeText
	 */
	public void showNoticeDialog(String noticeText) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(PersonalCenter_ModifyBindPhone_Activity.this, R.style.nifty_dialog_notice);
		// Touching outside does not close the dialog, so the user must press the button. The
		// button's listener gets this activity and the builder.
		dialogBuilder.withTitle(getString(R.string.tiptitle))
				.withTitleColor(getResources().getColor(R.color.appbluefonts)).withMessage(noticeText)
				.withMessageColor(getResources().getColor(R.color.appbluefonts))
				.withIcon(getResources().getDrawable(R.drawable.dialog_tip_icon))
				.isCancelableOnTouchOutside(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.tipyes))
				.setButton1Click(new BindPhoneNoticeListener(PersonalCenter_ModifyBindPhone_Activity.this, dialogBuilder)).show();
	}

	/**
	 * 弹出警告框
	 * 
	 * @param noticeText
	 */
	public void showRetryDialog(String noticeText) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(PersonalCenter_ModifyBindPhone_Activity.this, R.style.nifty_dialog_notice);
		dialogBuilder.withTitle(getString(R.string.tiptitle))
				.withTitleColor(getResources().getColor(R.color.appbluefonts)).withMessage(noticeText)
				.withMessageColor(getResources().getColor(R.color.appbluefonts))
				.withIcon(getResources().getDrawable(R.drawable.dialog_tip_icon))
				.isCancelableOnTouchOutside(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.tipyes))
				.setButton1Click(new BindPhoneRetryListener(PersonalCenter_ModifyBindPhone_Activity.this, dialogBuilder)).show();
	}

	// 返回事件
	public void backtopre(View viewsource) {
		// Uses finish() rather than onBackPressed(), so this screen closes directly.
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ModifyBindPhonebuttonNext:
			if("0".equals(isConCard)){
				submitBindPhone();
			}else if("1".equals(isConCard)){
				// Blank or whitespace-only input stops here with a toast, before the progress
				// dialog is shown.
				if(inputEdit.getText().toString().trim().length()<1){
					showToast(getString(R.string.medicalcard_toast_insertcardnull));
				}else{
					progressDialog.show();
					String concardno = inputEdit.getText().toString().trim();
					String password="";
					// A null password, an empty one and the literal string "null" are all treated
					// alike and sent as the empty string.
					if (AppState.medicalCardPassword==null||"".equals(AppState.medicalCardPassword)||"null".equals(AppState.medicalCardPassword)) {
						password = "";
					}else{
						password = AppState.medicalCardPassword;
					}
					// 就诊卡号判断
					 if (TextUtils.isEmpty(concardno)) {
						showToast("就诊卡号不得为空");
						validState = 0;
						progressDialog.dismiss();
					} else if (!InputValidator.isValidMedicalCard(concardno)) {
						showToast(getString(R.string.medicalcard_toast_cardformaterror));
						validState = 0;
						progressDialog.dismiss();
					} else if (concardno.substring(0, 1).equals("3")) {
						showToast(getString(R.string.medicalcard_toast_unhigher));
						validState = 0;
						progressDialog.dismiss();
					} else {
						validState = 1;
						// Every outcome dismisses the progress dialog, so this method leaves no
						// dialog showing when it starts the task.
						progressDialog.dismiss();
					}
					 // The task runs only when every local check passed. It gets the current card
					 // id, the user's current mobile, the new card number, the card's patient id
					 // and the normalised password.
					 if (validState == 1) {
						 new VerifyBindPhoneTask(PersonalCenter_ModifyBindPhone_Activity.this).execute(AppState.currentMedicalCard.getId(),AppState.currentUser.getMobilePhone(),concardno,AppState.currentMedicalCard.getPatientId(),password);
					}
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_modifybindphone);
		initView();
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
