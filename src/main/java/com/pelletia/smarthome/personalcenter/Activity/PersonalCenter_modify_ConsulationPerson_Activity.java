/*
 * Shows the consulting person's profile from AppState.shpUser: name, ID number, gender, mobile,
 * and the first patient's medical card. It also lets the mobile and the card be changed. initViews
 * fills every field, locks the two editable ones, and starts PatientInfoLoadTask behind the
 * progress dialog when isShpUser is "00". The title-bar toggle calls switchEditMode. Mode 0 hands
 * field taps to click listeners, while mode 1 edits the fields in place and shows the submit
 * button. Submit runs validateAndSubmit, which stores mobile and medicalCardNo in fields that
 * submitUpdate then sends to PersonInfoUpdateTask.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_modify_ConsulationPerson_Activity extends BaseActivity
		implements OnClickListener {
	private final String pageName = "PersonalCenter_modify_ConsulationPerson_Activity";
	private TextView titleView;
	private TextView editToggle;
	private EditText shpNameEdit, identityEdit, genderEdit, mobileEdit;
	EditText medicalCardEdit;
	/**
	 * Copied from AppState.shpUser in initViews and sent unchanged with every update.
	 */
	private String patientId;
	private ImageView mobileEditIcon, cardEditIcon;
	Button submitButton;
	Dialog progressDialog;
	SoapSerializationEnvelope envelope;
	String pendingValue;
	/**
	 * Set by validateAndSubmit and read by submitUpdate. submitUpdate must therefore run only
	 * after validation has filled them.
	 */
	private String mobile, medicalCardNo;
	/**
	 * 1 means the last check passed and 0 means it failed. Both are recomputed on every submit.
	 */
	private int mobileValid, cardValid;
	/**
	 * Starts false and is never set in this class; it is package-private, so other classes in the
	 * package can change it. In mode 0 it decides whether the card field gets its edit icon and
	 * click listener.
	 */
	boolean cardEditable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_modify_consulation_person);
		// Records this screen in the shared AppState, where other code can read it.
		AppState.currentActivity = this;

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.smarthome_title);
		titleView.setText(getResources().getString(
				R.string.personalCenter_Page_Example_menuItem1));
		editToggle = (TextView) findViewById(R.id.smarthome_editable_toggle);
		editToggle.setVisibility(View.VISIBLE);
		editToggle.setOnClickListener(this);

		shpNameEdit = (EditText) findViewById(R.id.shp_name);
		identityEdit = (EditText) findViewById(R.id.shp_identity);
		genderEdit = (EditText) findViewById(R.id.shp_gender);
		mobileEdit = (EditText) findViewById(R.id.mobile);
		medicalCardEdit = (EditText) findViewById(R.id.medical_card);
		// Limits card input to 20 characters.
		medicalCardEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		mobileEditIcon = (ImageView) findViewById(R.id.mobile_edit_icon);
		cardEditIcon = (ImageView) findViewById(R.id.card_edit_icon);

		shpNameEdit.setText(AppState.shpUser.getShpName());
		identityEdit.setText(AppState.shpUser.getIdentityNumber());
		// Gender code "01" shows male. Any other value, including null, shows female.
		if ("01".equals(AppState.shpUser.getGender())) {
			genderEdit.setText(getString(R.string.gender_value_male));
		} else {
			genderEdit.setText(getString(R.string.gender_value_female));
		}
		mobileEdit.setText(AppState.shpUser.getMobilePhone());
		// Only index 0 of the patient list is read, and only when the list is non-null and
		// non-empty. Its "medicalCardNo" entry fills the card field.
		if ((AppState.shpUser.getPatientList() != null)
				&& (AppState.shpUser.getPatientList().size() > 0)) {
			medicalCardEdit.setText((CharSequence) ((Map) AppState.shpUser
					.getPatientList().get(0)).get("medicalCardNo"));
		}

		submitButton = (Button) findViewById(R.id.shp_info_submit);
		if ("00".equals(AppState.shpUser.getIsShpUser())) {
			submitButton.setVisibility(View.GONE);
		} else {
			submitButton.setVisibility(View.GONE);
			submitButton.setOnClickListener(this);
		}
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.string_progress_submit));

		// Both editable fields start disabled. Only switchEditMode turns them on.
		mobileEdit.setEnabled(false);
		medicalCardEdit.setEnabled(false);

		patientId = AppState.shpUser.getPatientId();

		// Loading happens only for isShpUser "00". The progress dialog is shown first, and nothing
		// in this class dismisses it.
		if ("00".equals(AppState.shpUser.getIsShpUser())) {
			progressDialog.show();
			new PatientInfoLoadTask(this).execute(AppState.shpUser.getHospitalId(),
					AppState.shpUser.getId());
		}
	}

	/**
	 * The toggle's current label holds the edit state: the edit label means locked and the cancel
	 * label means editing. Each call flips between the two. In mode 0 the fields are enabled but
	 * not focusable, so a tap goes to a click listener instead of opening the keyboard. In mode 1
	 * the fields become directly editable with the edit background, and the submit button appears.
	 */
	private void switchEditMode(int modeFlag) {
		if (modeFlag == 0) {
			if (editToggle.getText().equals(getString(R.string.smarthome_edit))) {
				editToggle.setText(getString(R.string.alert_cancel));
				mobileEditIcon.setVisibility(View.VISIBLE);
				mobileEdit.setEnabled(true);
				mobileEdit.setFocusable(false);
				mobileEdit
						.setOnClickListener(new MobileEditListener(
								PersonalCenter_modify_ConsulationPerson_Activity.this));
				// Card editing in mode 0 requires cardEditable. Otherwise the card stays disabled
				// with its icon hidden.
				if (cardEditable) {
					cardEditIcon.setVisibility(View.VISIBLE);
					medicalCardEdit.setEnabled(true);
					medicalCardEdit.setFocusable(false);
					medicalCardEdit
							.setOnClickListener(new MedicalCardEditListener(
									PersonalCenter_modify_ConsulationPerson_Activity.this));
				} else {
					cardEditIcon.setVisibility(View.INVISIBLE);
					medicalCardEdit.setEnabled(false);
					medicalCardEdit.setFocusable(false);
				}
			} else if (editToggle.getText().equals(
					getString(R.string.alert_cancel))) {
				// Cancelling mode 0 restores the locked look. The click listeners set earlier stay
				// attached, but a disabled view does not receive clicks.
				mobileEditIcon.setVisibility(View.INVISIBLE);
				cardEditIcon.setVisibility(View.INVISIBLE);
				editToggle.setText(getString(R.string.smarthome_edit));
				mobileEdit.setEnabled(false);
				mobileEdit.setBackgroundResource(R.color.edit_text_);
				medicalCardEdit.setEnabled(false);
				medicalCardEdit.setBackgroundResource(R.color.edit_text_);
			}
		} else if (modeFlag == 1) {
			mobileEditIcon.setVisibility(View.INVISIBLE);
			cardEditIcon.setVisibility(View.INVISIBLE);
			if (editToggle.getText().equals(getString(R.string.smarthome_edit))) {
				editToggle.setText(getString(R.string.alert_cancel));
				mobileEdit.setEnabled(true);
				mobileEdit.setBackgroundResource(R.drawable.edit_text_bg);
				mobileEdit.requestFocus();
				medicalCardEdit.setEnabled(true);
				medicalCardEdit.setBackgroundResource(R.drawable.edit_text_bg);
				submitButton.setVisibility(View.VISIBLE);
			} else if (editToggle.getText().equals(
					getString(R.string.alert_cancel))) {
				editToggle.setText(getString(R.string.smarthome_edit));
				mobileEdit.setEnabled(false);
				mobileEdit.setBackgroundResource(R.color.edit_text_);
				medicalCardEdit.setEnabled(false);
				submitButton.setVisibility(View.GONE);
				medicalCardEdit.setBackgroundResource(R.color.edit_text_);
			}
			// Mode 1 restores both fields from AppState on every toggle, so a cancel drops unsaved
			// input. It reads patient list index 0 only when the list is non-null and non-empty.
			mobileEdit.setText(AppState.shpUser.getMobilePhone());
			if ((AppState.shpUser.getPatientList() != null)
					&& (AppState.shpUser.getPatientList().size() > 0)) {
				medicalCardEdit.setText((CharSequence) ((Map) AppState.shpUser
						.getPatientList().get(0)).get("medicalCardNo"));
			}
		}
	}

	/**
	 * If AppState.hospitalIdCache is null, empty or the literal text "null", an empty hospitalId
	 * is sent. Otherwise the id comes from AppState.shpUser.getHospitalId(). The task receives, in
	 * order: user id, mobile, card number, patient id, hospital id.
	 */
	private void submitUpdate() {
		String hospitalId = "";
		if (AppState.hospitalIdCache == null || "".equals(AppState.hospitalIdCache)
				|| "null".equals(AppState.hospitalIdCache)) {
			hospitalId = "";
		} else {
			hospitalId = AppState.shpUser.getHospitalId();
		}
		progressDialog.show();
		new PersonInfoUpdateTask(this).execute(AppState.shpUser.getId(), mobile,
				medicalCardNo, patientId, hospitalId);
	}

	/**
	 * Both fields are always checked, so a single press can show two toasts. The update starts
	 * only when both flags are 1.
	 */
	private void validateAndSubmit() {
		mobile = mobileEdit.getText().toString().trim();
		if (mobile == null || "".equals(mobile)) {
			showToast(getString(R.string.validator_not_empty));
			mobileValid = 0;
		} else {
			if (!InputValidator.isValidPhoneNumber(mobile)) {
				showToast(getString(R.string.error_toast_mobile));
				mobileValid = 0;
			} else {
				mobileValid = 1;
			}
		}
		medicalCardNo = medicalCardEdit.getText().toString().trim();
		if (TextUtils.isEmpty(medicalCardNo)) {
			showToast("就诊卡号不得为空");
			cardValid = 0;
		} else {
			if (!InputValidator.isValidMedicalCard(medicalCardNo)) {
				showToast(getString(R.string.validator_verify_medical_card_number));
				cardValid = 0;
			} else if (medicalCardNo.substring(0, 1).equals("3")) {
				showToast(getString(R.string.validator_verify_medical_card_number_noInput));
				cardValid = 0;
			} else {
				// AppState's patient list takes the new card only once the server has saved it
				// (PersonInfoUpdateTask).
				cardValid = 1;
			}
		}
		if ((mobileValid == 1) && (cardValid == 1)) {
			submitUpdate();
		}
	}

	/**
	 * Single-button alert that cannot be cancelled by touching outside it. Its button's click goes
	 * to PersonErrorDialogListener.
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
				.setButton1Click(new PersonErrorDialogListener(
						PersonalCenter_modify_ConsulationPerson_Activity.this,
						dialogBuilder)).show();
	}

	public void showToast(String toastMsg) {
		Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show();
	}

	public void backtopre(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shp_info_submit:
			validateAndSubmit();
			break;
		case R.id.smarthome_editable_toggle:
			// The mode is chosen on every tap from isShpUser: "00" gives mode 0 and any other
			// value gives mode 1.
			if ("00".equals(AppState.shpUser.getIsShpUser())) {
				switchEditMode(0);
			} else {
				switchEditMode(1);
			}
			break;
		}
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
