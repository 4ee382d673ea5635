/*
 * Collects the user's name and ID number, shows the logged-in user's phone number read-only,
 * derives a gender code from the ID number and submits the fields as one JSON string through
 * SubmitInfoTask. onCreate inflates the layout and calls initViews, which wires the views. The ID
 * field's focus listener validates the number and sets the gender as soon as focus leaves it. The
 * submit button calls submitInfo, which validates all three fields again and only submits when all
 * pass. Page time is reported to MobclickAgent in onResume and onPause.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 我的(普通用户)--填写用户信息的界面
 */
public class PersonalCenter_Regist_MyInf_Consultation_Activity extends BaseActivity implements View.OnClickListener,
	    View.OnFocusChangeListener {
    private TextView titleText;
    Button submitButton;
    private EditText nameEdit;
    /**
     * phoneValid, nameValid and identityValid are 0/1 flags. submitInfo recomputes all three on
     * every tap, and onFocusChange can also set identityValid.
     */
    private int phoneValid = 0;
    private int nameValid;
    private int identityValid;
    private EditText phoneEdit;
    EditText identityEdit, genderEdit;
    String name, identityNumber, mobilePhone;
    private InputValidator validator;
    Dialog progressDialog;
    SoapSerializationEnvelope soapEnvelope;
    String text;


	/**
	 * Gender code that is sent: "00" goes with the male label and "01" with the female label. It
	 * stays "01" until an ID number passes validation.
	 */
	String gender = "01";
    private void initViews() {
	titleText = (TextView) findViewById(R.id.top_title_textView);
	titleText.setText(R.string.PersonalCenter_Regist_MyInf_Consultation_Info);
	submitButton = (Button) findViewById(R.id.my_info_regist_next);
	nameEdit = (EditText) findViewById(R.id.name_edittext);
	identityEdit = (EditText) findViewById(R.id.identity_edittext);
	genderEdit = (EditText) this.findViewById(R.id.gender_edittext);
	phoneEdit = (EditText) this.findViewById(R.id.phone_edittext);
	// The field cannot take focus, so the user cannot type a number. The value submitted is the
	// current user's stored mobile number.
	phoneEdit.setFocusable(false);
	phoneEdit.setText(AppState.currentUser.getMobilePhone());
	submitButton.setOnClickListener(this);
	identityEdit.setOnFocusChangeListener(this);
	// The span covers the whole hint and sets a fixed 15dp size (true means dip), so the hint has
	// that size whatever the field's text size is.
	SpannableString ss = new SpannableString("请输入有效身份证号");
	AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
	ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	identityEdit.setHint(new SpannedString(ss));
	// Created once and reused for every submit, and shown just before the task starts.
	progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.loading));
	validator = new InputValidator();
	identityEdit.addTextChangedListener(new IdentityTextWatcher(
			PersonalCenter_Regist_MyInf_Consultation_Activity.this));

    }

    /**
     * The checks run in the order name, identity, phone and do not stop at the first failure.
     * Several bad fields give several long toasts in a row.
     */
    private void submitInfo() {
	name = nameEdit.getText().toString().trim();
	identityNumber = identityEdit.getText().toString().trim();
	mobilePhone = phoneEdit.getText().toString().trim();
	if (!InputValidator.isValidName(name)) {
	    showToast(getString(R.string.incorrect_name));
	    nameValid = 0;
	} else {
	    nameValid = 1;
	}
	if (!validator.isValidIdentityNumber(identityNumber)) {
	    showToast(getString(R.string.incorrect_identityNumber));
	    identityValid = 0;
	} else {
	    identityValid = 1;
	    // When the helper returns 1, the code is "00" and the label is male. Any other return
	    // value gives "01" and female.
	    if (InputValidator.getGenderFromIdentityNumber(identityNumber) == 1) {
		gender = "00";
		genderEdit.setText(this.getString(R.string.male));
	    } else {
		gender = "01";
		genderEdit.setText(this.getString(R.string.female));
	    }
	}
	if (!InputValidator.isValidPhoneNumber(mobilePhone)) {
	    showToast(this.getString(R.string.incorrect_tel_number));
	    phoneValid = 0;
	} else {
	    phoneValid = 1;
	}
	// The JSON object has the keys id, name, gender, identityNumber and mobilePhone. The id comes
	// from AppState.currentUser.
	if (nameValid == 1 && identityValid == 1 && phoneValid == 1) {
		JSONObject jsonObject = new JSONObject();
	    try {
			jsonObject.put("id", AppState.currentUser.getId());
			jsonObject.put("name", name);
			jsonObject.put("gender", gender);
			jsonObject.put("identityNumber", identityNumber);
			jsonObject.put("mobilePhone", mobilePhone);
			// The dialog is shown only after every put has succeeded. On a JSONException neither
			// the dialog nor the task starts, and only the stack trace is printed.
			progressDialog.show();
			new SubmitInfoTask(
				PersonalCenter_Regist_MyInf_Consultation_Activity.this)
				.execute(jsonObject.toString());
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
    }

    final void showToast(String str) {
	Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Outside touches do not close this dialog. Its single OK button is handled by DialogListener,
     * which receives the builder.
     */
    public void showDialog(String str) {
	final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran);
	dialogBuilder
		.withTitle(getResources().getString(R.string.tip_title))
		.withTitleColor(getResources().getColor(R.color.material_blue_grey_800))
		.withDividerColor(getResources().getColor(R.color.material_blue_grey_800))
		.withMessage(str)
		.withMessageColor(getResources().getColor(R.color.material_blue_grey_800))
		.withIcon(
			getResources().getDrawable(
				R.drawable.fragment_consultation_logo_hint)).isCancelableOnTouchOutside(
			false)
		.withDuration(200).withEffect(DialogEffect.Flipv)
		.withButton1Text(getString(R.string.ok)).setButton1Click(
			new DialogListener(this, dialogBuilder)).show();
    }

    /**
     * Takes a View so the layout can use it as a click handler. It behaves like a back press.
     */
    public void backtopre(View view) {
	this.onBackPressed();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.my_info_regist_next:
	    submitInfo();
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_regist_info_consultation);
	initViews();
    }

    /**
     * Acts only when focus leaves the field. Here a helper result of 0 gives female/"01" and any
     * other value gives male/"00". A bad number shows the same toast as submitInfo.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			identityNumber = identityEdit.getText().toString().trim();
			if (validator.isValidIdentityNumber(identityNumber)) {
				identityValid = 1;
				if (InputValidator.getGenderFromIdentityNumber(identityEdit.getText().toString()
					.trim()) == 0) {
					genderEdit.setText(this.getString(R.string.female));
					gender = "01";
				} else {
					genderEdit.setText(this.getString(R.string.male));
					gender = "00";
				}
			} else {
				identityValid = 0;
				PersonalCenter_Regist_MyInf_Consultation_Activity.this
						.showToast(PersonalCenter_Regist_MyInf_Consultation_Activity.this
								.getString(R.string.incorrect_identityNumber));
			}
		}
	
	}

	/**
	 * The same name is passed to onPageStart and onPageEnd so each start pairs with its end.
	 */
	private final String pageName = "PersonalCenter_Regist_MyInf_Consultation_Activity";

	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd(pageName);
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart(pageName); // 统计页面
	    MobclickAgent.onResume(this); // 统计时长
	}
}
