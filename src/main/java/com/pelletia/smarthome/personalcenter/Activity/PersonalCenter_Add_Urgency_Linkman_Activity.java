/*
 * Form for adding an emergency contact: a name, a mobile number and a relation code chosen in a
 * six-option dialog. The submit button runs submitLinkman, which validates the input, packs the
 * values into an AddLinkManBO and serializes it with Gson. It then hands the JSON to
 * SubmitLinkmanTask while a progress dialog shows. Tapping the relation row opens
 * dialogChooseKinder, whose option and confirm listeners each receive this activity and the dialog
 * builder. onResume and onPause report page start and end to the analytics agent under pageName.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.AddLinkManBO;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Add_Urgency_Linkman_Activity extends BaseActivity
		implements View.OnClickListener {

	/**
	 * PersonalCenter Add Urgency Linkman Activity name
	 */
	private final String pageName = "PersonalCenter_Add_Urgency_Linkman_Activity";

	
	private TextView titleView;

	private EditText nameInput, phoneInput;
	private LinearLayout kindredLayout;
	TextView kindredText;
	Button submitButton;
	
	private String nameText, phoneText;
	/**
	 * 1 means the check passed and 0 that it failed. Both start at 0, nameValid by the field
	 * default.
	 */
	private int nameValid, phoneValid = 0;
	
	Dialog loadingDialog;
	SoapSerializationEnvelope soapEnvelope;
	String responseText;
	
	/**
	 * Sent as the relation when no option has been chosen.
	 */
	String kindredCode="00";
	
	private TextView kindredOptionOne,kindredOptionTwo,kindredOptionThree,
					 kindredOptionFour,kindredOptionFive,kindredOptionSix;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.header_title_tex);
		titleView.setText(getResources().getString(
				R.string.personcentercenter_urgencylinkman_add));

		nameInput = (EditText) findViewById(R.id.personalurgencylink_name);
		// Typing or pasting past 12 characters into the name is cut off at 12.
		nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		phoneInput = (EditText) findViewById(R.id.personalurgencylink_phone);
		kindredLayout = (LinearLayout) findViewById(R.id.personalurgencylink_layout2);
		kindredLayout.setOnClickListener(this);
		kindredText = (TextView) findViewById(R.id.personalurgencylink_kindred);
		kindredText.setText(getResources().getString(
				R.string.personalurgencylink_kindred));
		submitButton = (Button) findViewById(R.id.personalurgencylink_confirm);
		submitButton.setOnClickListener(this);
		// Created once and reused, so each submission shows the same dialog instance.
		loadingDialog=new Myprogress(this).createProgressDialog(getString(R.string.log_in_progress));
	}
	
	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The name is checked first, and the phone is checked only when the name passes, so the user
	 * sees at most one error toast per tap. An invalid name leaves phoneValid as it was, but
	 * nameValid is 0, which blocks the request anyway.
	 */
	private void submitLinkman() {
		nameText = nameInput.getText().toString().trim();
		phoneText = phoneInput.getText().toString().trim();
		
		if (!InputValidator.isValidName(nameText)) {
			showToast(getString(R.string.personalurgencylinkman_nameerror));
			nameValid = 0;
		}else {
			nameValid=1;
			if (!InputValidator.isValidPhoneNumber(phoneText)) {
				showToast(getString(R.string.personalrugencylinkman_phoneerror));
				phoneValid = 0;
			}else {
				phoneValid=1;
			}
		}
		
		if(nameValid==1&&phoneValid==1){
			Gson gson=new Gson();
			AddLinkManBO linkMan=new AddLinkManBO();
			// An exception from any setter, for example while reading the current user's id, is
			// printed and skips the setters after it, but the request below is still sent.
			try{
				linkMan.setShpUserId(AppState.currentUser.getId());
				linkMan.setName(nameText);
				// The phone number goes in the mobile field, and tel and level are sent as empty
				// strings.
				linkMan.setTel("");
				linkMan.setMobile(phoneText);
				linkMan.setKindred(kindredCode);
				linkMan.setLevel("");
			}catch(Exception e){
				e.printStackTrace();
			}
			// The dialog is shown before the task starts so it covers the whole request.
			loadingDialog.show();
			new SubmitLinkmanTask(this).execute(gson.toJson(linkMan));
		}
	}

	public void backtopre(View v) {
		finish();
	}
	
	/** 选择关系对话框 */
	public void dialogChooseKinder(View v) {
		// The custom option layout is set on the builder before show(), so the six option views
		// can be found on the builder right after the dialog appears.
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran);
		
		dialogBuilder.withTitle(getString(R.string.personalurgencylink_dialogtitle))
				.withTitleColor(getResources().getColor(R.color.orange)).withMessage((CharSequence) null)
				.withMessageColor(getResources().getColor(R.color.orange))
				.withIcon(getResources().getDrawable(R.drawable.dialog_sign))
				.isCancelableOnTouchOutside(false)
				.withDuration(300)
				.withEffect(DialogEffect.Flipv)
				.withButton2Text(getString(R.string.dialog_confirm))
				.setCustomView(R.layout.personalcenter_add_urgency_linkman_dialog,v.getContext()).setButton2Click(new KindredDialogConfirmListener(this, dialogBuilder)).show();

		kindredOptionOne = (TextView) dialogBuilder
				.findViewById(R.id.personalurgencylink_dialog_1);
		kindredOptionTwo = (TextView) dialogBuilder
				.findViewById(R.id.personalurgencylink_dialog_2);
		kindredOptionThree = (TextView) dialogBuilder
				.findViewById(R.id.personalurgencylink_dialog_3);
		kindredOptionFour = (TextView) dialogBuilder
				.findViewById(R.id.personalurgencylink_dialog_4);
		kindredOptionFive = (TextView) dialogBuilder
				.findViewById(R.id.personalurgencylink_dialog_5);
		kindredOptionSix = (TextView) dialogBuilder
				.findViewById(R.id.personalurgencylink_dialog_6);

		// Each option gets its own listener class, and every one is given the builder along with
		// this activity.
		kindredOptionOne
				.setOnClickListener(new KindredSelfListener(this, dialogBuilder));
		kindredOptionTwo
				.setOnClickListener(new KindredParentsListener(this, dialogBuilder));
		kindredOptionThree
				.setOnClickListener(new KindredChildrenListener(this, dialogBuilder));
		kindredOptionFour
				.setOnClickListener(new KindredSpouseListener(this, dialogBuilder));
		kindredOptionFive
				.setOnClickListener(new KindredSiblingListener(this, dialogBuilder));
		kindredOptionSix
				.setOnClickListener(new KindredOtherListener(this, dialogBuilder));

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.personalurgencylink_confirm:
			submitLinkman();
			break;
		case R.id.personalurgencylink_layout2:
			dialogChooseKinder(v);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_add_urgency_linkman_layout);
		initViews();
	}

	/** Back press */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen. Repeated back events and all other keys
		// return false without being passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.pageName);
		MobclickAgent.onResume(this);
	}
}
