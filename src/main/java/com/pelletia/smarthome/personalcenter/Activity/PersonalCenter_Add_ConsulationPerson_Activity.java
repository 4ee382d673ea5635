/*
 * Collects a new consultation person's name, ID number, phone and medical card number, derives
 * gender from the ID number, and submits the person to AddConsulationPersonTask as JSON.
 * submitForm checks the fields in a fixed order (name, ID, phone, then card) and stops at the
 * first failure with a toast. Only when all four flags are 1 does it fill an AddConPersonBo,
 * serialize it with Gson and show the progress dialog. The ID field also validates itself when it
 * loses focus, setting idValid and the gender display before submission.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.AddConPersonBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.Myprogress;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Add_ConsulationPerson_Activity extends
		BaseActivity implements OnClickListener, OnFocusChangeListener
{
	private TextView titleView;
	EditText nameEdit;
	EditText idEdit;
	EditText phoneEdit;
	Button submitButton;
	/**
	 * Validity flags: 1 means passed and 0 means failed. They stay in fields between attempts, and
	 * all four must be 1 before anything is sent.
	 */
	private int nameValid;
	private int idValid;
	private int phoneValid;
	private int cardValid;
	private String name;
	private String id;
	private String phone;
	private String medicalCard;
	EditText medicalCardEdit;
	Dialog progressDialog;
	SoapSerializationEnvelope soapEnvelope;
	String jsonData;
	private EditText genderView;
	private String gender = "01";// 00是女 01是男
	/**
	 * One object is reused for every submission, and its fields are overwritten each time.
	 */
	private AddConPersonBo person;
	private InputValidator validator;
	private final String TAG = "PersonalCenter_Add_ConsulationPerson_Activity";

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText("新建就诊人");
		nameEdit = (EditText) findViewById(R.id.add_cons_name_edit);
		nameEdit.setHintTextColor(getResources().getColor(R.color.grey_holo));
		// Names are capped at 10 characters here; card numbers are capped at 20 further down.
		nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		SpannableString ss = new SpannableString(getString(R.string.consulation_name));
		// 15 with dip set to true makes the hint text 15 density-independent pixels. Every field
		// repeats this so all hints share one size.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		nameEdit.setHint(new SpannedString(ss));
		idEdit = (EditText) findViewById(R.id.add_cons_id_edit);
		idEdit.setHintTextColor(getResources().getColor(R.color.grey_holo));
		SpannableString ssId = new SpannableString(getString(R.string.consulation_id));
		AbsoluteSizeSpan assId = new AbsoluteSizeSpan(15, true);
		ssId.setSpan(assId, 0, ssId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		idEdit.setHint(new SpannedString(ssId));
		idEdit.setOnFocusChangeListener(this);
		genderView = (EditText) findViewById(R.id.add_cons_gender_edit);
		genderView.setHintTextColor(getResources().getColor(R.color.grey_holo));
		// The gender hint shows 男, matching the default gender code "01".
		SpannableString ssGender = new SpannableString("男");
		AbsoluteSizeSpan assGender = new AbsoluteSizeSpan(15, true);
		ssGender.setSpan(assGender, 0, ssGender.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		genderView.setHint(new SpannedString(ssGender));
		phoneEdit = (EditText) findViewById(R.id.add_cons_number_edit);
		phoneEdit.setHintTextColor(getResources().getColor(R.color.grey_holo));
		SpannableString ssPhone = new SpannableString(getString(R.string.consulation_phone));
		AbsoluteSizeSpan assPhone = new AbsoluteSizeSpan(15, true);
		ssPhone.setSpan(assPhone, 0, ssPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneEdit.setHint(new SpannedString(ssPhone));
		medicalCardEdit = (EditText) findViewById(R.id.add_cons_medical_edit);
		medicalCardEdit.setHintTextColor(getResources().getColor(R.color.grey_holo));
		medicalCardEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		SpannableString ssCardNum = new SpannableString(getString(R.string.consulation_medical));
		AbsoluteSizeSpan assCardNum = new AbsoluteSizeSpan(15, true);
		ssCardNum.setSpan(assCardNum, 0,  ssCardNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		medicalCardEdit.setHint(new SpannedString(ssCardNum));
		submitButton = (Button) findViewById(R.id.add_cons_btn_submit);
		submitButton.setOnClickListener(this);
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.now_upload_message));
		validator = new InputValidator();
		person = new AddConPersonBo();
	}

	final void showToast(String info)
	{
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	private void submitForm()
	{
		// Inputs are trimmed before validation, so surrounding spaces never reach the validator or
		// the JSON.
		name = nameEdit.getText().toString().trim();
		id = idEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		medicalCard = medicalCardEdit.getText().toString().trim();
		if (InputValidator.isValidName(name) || name == null)
		{
			nameValid = 1;
			if (validator.isValidIdentityNumber(id) || id == null)
			{
				idValid = 1;
				// getGenderFromIdentityNumber gives 0 for a female ID and 1 for a male one, as
				// onFocusChange reads it.
				if (InputValidator.getGenderFromIdentityNumber(id) == 0)
				{
					gender = "00";
					genderView.setText(getString(R.string.women));
				}
				else
				{
					gender = "01";
					genderView.setText(getString(R.string.men));
				}
				if (InputValidator.isValidPhoneNumber(phone))
				{
					// A phone string that passed isValidPhoneNumber is still rejected here if it
					// is empty.
					if (phone == null||"".equals(phone))
					{
						showToast("手机号码不得为空");
						phoneValid = 0;
					}
					else
					{
						phoneValid = 1;
						// Card rules, in order: not empty, at most 20 characters, accepted by
						// isValidMedicalCard, and not starting with "3". For example, "3000123" is
						// refused with wrong_family_medical_card even if the validator accepts it,
						// while an accepted "1000123" sets cardValid to 1.
						if (TextUtils.isEmpty(medicalCard))
						{
							showToast("就诊卡号不得为空");
							cardValid = 0;
						}
						else if (medicalCard.length() > 20)
						{
							showToast("请输入1-20的数字或字母组合的就诊卡号");
							cardValid = 0;
						}
						else
						{
							boolean cardValidRes = InputValidator.isValidMedicalCard(medicalCard);
							if (cardValidRes)
							{
								if (medicalCard.substring(0, 1).equals("3"))
								{
									showToast(getString(R.string.wrong_family_medical_card));
									cardValid = 0;
								}
								else
								{
									cardValid = 1;
								}
							}
							else
							{
								showToast("请输入1-20的数字或字母组合的就诊卡号");
								cardValid = 0;
							}
						}
						// This runs after every card check, but a failed card has set cardValid to
						// 0, so nothing is sent.
						if ((nameValid == 1) && (idValid == 1)
								&& (phoneValid == 1) && (cardValid == 1))
						{
							Gson gson = new Gson();
							person.setGender(gender);
							person.setIdentityNumber(id);
							person.setMobilePhone(phone);
							// Operator and hospital id are sent as empty strings, and the user id
							// comes from AppState.currentUser.
							person.setOperator("");
							person.setShpName(name);
							person.setShpUserId(AppState.currentUser.getId());
							person.setMedicalCardNo(medicalCard);
							person.setHospitalId("");
							String jsonData = gson.toJson(person);
							progressDialog.show();
							// The task receives the JSON string as its only argument, after the
							// progress dialog is shown.
							new AddConsulationPersonTask(this).execute(jsonData);
						}
					}
				}
				else
				{
					showToast(getString(R.string.consulation_phone));
					phoneValid = 0;
				}
			}
			else
			{
				showToast(getString(R.string.consulation_id));
				idValid = 0;
			}
		}
		else
		{
			showToast(getString(R.string.consulation_name));
			nameValid = 0;
		}
	}

	public void backtopre(View v)
	{
		PersonalCenter_Add_ConsulationPerson_Activity.this.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.add_cons_btn_submit:
			submitForm();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_add_consulationperson);
		initViews();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Validation runs only when the ID field loses focus, not on each keystroke.
		if (!hasFocus)
		{
			id = idEdit.getText().toString().trim();
			if (validator.isValidIdentityNumber(id))
			{
				idValid = 1;
				int validCode = InputValidator.getGenderFromIdentityNumber(idEdit.getText().toString().trim());
				// Here only a code of 1 maps to male and every other code maps to female, whereas
				// submitForm maps only 0 to female.
				if (validCode == 1)
				{
					genderView.setText(getString(R.string.men));
					gender = "01";
				}
				else
				{
					genderView.setText(getString(R.string.women));
					gender = "00";
				}
			}
			else
			{
				// The gender display is left as it was.
				idValid = 0;
				showToast(getString(R.string.consulation_id));
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		 MobclickAgent.onPageStart(TAG);
		 MobclickAgent.onResume(this);
	}
}
