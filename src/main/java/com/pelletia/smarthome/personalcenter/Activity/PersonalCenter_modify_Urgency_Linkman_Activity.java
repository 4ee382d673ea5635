/*
 * Edits the emergency contact held in AppState.linkmanInfo: a name, a mobile number and a
 * two-digit relationship code. initViews fills the fields from that map and turns the code into a
 * label. Tapping the relationship row opens a chooser dialog, and each of its six option views
 * gets a listener class that receives this activity and the builder. Submit validates the name and
 * phone into fields. submitRelation then sends the entry id, name, relationCode, phone and current
 * user id to RelationUpdateTask behind the progress dialog. Back, from the button or the key, only
 * finishes the page.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class PersonalCenter_modify_Urgency_Linkman_Activity extends
		BaseActivity implements OnClickListener {
	private final String pageName = "PersonalCenter_modify_Urgency_Linkman_Activity";
	private TextView titleView;
	private EditText nameEdit, phoneEdit;
	private LinearLayout relationLayout;
	private String name, phone;
	Button submitButton;
	Dialog progressDialog;
	SoapSerializationEnvelope envelope;
	String pendingValue;
	/**
	 * Package-private, like relationCode. Other classes in the package, such as the listeners
	 * given this activity, can therefore reach it.
	 */
	TextView relationView;
	private TextView selfOptionView, parentsOptionView,
			childrenOptionView, spouseOptionView, siblingOptionView,
			otherOptionView;
	/**
	 * Defaults to "01". initViews replaces it only for the codes "00" to "05", so a missing or
	 * unknown relationship in linkmanInfo is submitted as "01".
	 */
	String relationCode = "01";

	/**
	 * Both ints default to 0 either way. validateAndSubmit sets both again on every submit.
	 */
	private int nameValid, phoneValid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_modify_urgency_linkman);

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.smarthome_title);
		titleView.setText(getResources().getString(
				R.string.personal_center_urgency_linkman));

		nameEdit = (EditText) findViewById(R.id.edit_linkman_name);
		// Limits name input to 12 characters.
		nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		phoneEdit = (EditText) findViewById(R.id.edit_linkman_number);
		relationLayout = (LinearLayout) findViewById(R.id.modify_linkman_relation);
		relationLayout.setOnClickListener(this);
		relationView = (TextView) findViewById(R.id.linkman_relation);

		// AppState.linkmanInfo must be non-null here. A missing key yields null, which the field
		// displays as empty.
		nameEdit.setText(AppState.linkmanInfo.get("name"));
		phoneEdit.setText(AppState.linkmanInfo.get("mobile"));
		String relation = AppState.linkmanInfo.get("relationship");
		// Each known code sets both the label and relationCode; for example, "03" shows the spouse
		// string and keeps "03". For any other value the label keeps the text the layout gave it.
		if ("00".equals(relation)) {
			relationView.setText(getResources().getString(
					R.string.personal_center_urgency_linkman_self));
			relationCode = "00";
		} else if ("01".equals(relation)) {
			relationView.setText(getResources().getString(
					R.string.personal_center_urgency_linkman_parents));
			relationCode = "01";

		} else if ("02".equals(relation)) {
			relationView.setText(getResources().getString(
					R.string.personal_center_urgency_linkman_children));
			relationCode = "02";

		} else if ("03".equals(relation)) {
			relationView.setText(getResources().getString(
					R.string.personal_center_urgency_linkman_spouse));
			relationCode = "03";

		} else if ("04".equals(relation)) {
			relationView.setText(getResources().getString(
					R.string.personal_center_urgency_linkman_brother_sister));
			relationCode = "04";

		} else if ("05".equals(relation)) {
			relationView.setText(getResources().getString(
					R.string.personal_center_urgency_linkman_other));
			relationCode = "05";

		}

		submitButton = (Button) findViewById(R.id.modify_relation_complete_submit);
		submitButton.setOnClickListener(this);

		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.string_progress_submit));
	}

	/**
	 * Reads the name and phone fields, so validateAndSubmit must have filled them first. The entry
	 * id comes from linkmanInfo's "id" key and the owner id from AppState.currentUser.
	 */
	private void submitRelation() {
		progressDialog.show();
		new RelationUpdateTask(this).execute(AppState.linkmanInfo.get("id"),
				name, relationCode, phone, AppState.currentUser.getId());
	}

	/**
	 * Values are trimmed before they are checked and sent, so " A " is submitted as "A". Both
	 * checks always run, so a bad name together with a bad phone gives two toasts. Submission
	 * needs both flags to be 1.
	 */
	private void validateAndSubmit() {
		name = nameEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();

		if (!InputValidator.isValidName(name)) {
			showToast(getString(R.string.validator_verify_name_lenght));
			nameValid = 0;
		} else {
			nameValid = 1;
		}
		if (!InputValidator.isValidPhoneNumber(phone)) {
			showToast(getString(R.string.error_toast_mobile));
			phoneValid = 0;
		} else {
			phoneValid = 1;
		}
		if ((nameValid == 1) && (phoneValid == 1)) {
			submitRelation();
		}
	}

	/**
	 * Unlike the other alerts in these screens, this one also sets a divider color. Button 1 goes
	 * to RelationErrorDialogListener.
	 */
	public void showErrorDialog(String errInfo) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		dialogBuilder
				.withTitle(getString(R.string.alert_title))
				.withTitleColor(getResources().getColor(R.color.alert_text))
				.withDividerColor(getResources().getColor(R.color.alert_text))
				.withMessage(errInfo)
				.withMessageColor(getResources().getColor(R.color.alert_text))
				.withIcon(getResources().getDrawable(R.drawable.alert_bg))
				.isCancelableOnTouchOutside(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.alert_confirm))
				.setButton1Click(new RelationErrorDialogListener(
						PersonalCenter_modify_Urgency_Linkman_Activity.this,
						dialogBuilder)).show();
	}

	public void showToast(String toastMsg) {
		Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Calls finish() directly instead of going through onBackPressed.
	 */
	public void backtopre(View view) {
		finish();
	}

	/**
	 * Builds a chooser with no message, the relation layout as its custom view, and button 2 as
	 * cancel. The six option TextViews are looked up on the builder after show(), once the custom
	 * layout is in the dialog. Each option gets its own listener class, given this activity and
	 * the builder.
	 */
	public void dialogChooseKinder(View view) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		dialogBuilder
				.withTitle(getString(R.string.personal_center_urgency_linkman_dialog_choose))
				.withTitleColor(getResources().getColor(R.color.alert_text))
				.withMessage((CharSequence) null)
				.withMessageColor(getResources().getColor(R.color.alert_text))
				.withIcon(getResources().getDrawable(R.drawable.alert_bg))
				.isCancelableOnTouchOutside(false)
				.withDuration(300)
				.withEffect(DialogEffect.Flipv)
				.withButton2Text(getString(R.string.alert_cancel))
				.setCustomView(R.layout.activity_personal_center_modify_urgency_linkman_relation_layout,
						view.getContext())
				.setButton2Click(new RelationDialogCancelListener(
						PersonalCenter_modify_Urgency_Linkman_Activity.this,
						dialogBuilder)).show();
		this.selfOptionView = (TextView) dialogBuilder
				.findViewById(R.id.personal_center_urgency_linkman_relation_self);
		this.parentsOptionView = (TextView) dialogBuilder
				.findViewById(R.id.personal_center_urgency_linkman_relation_parents);
		this.childrenOptionView = (TextView) dialogBuilder
				.findViewById(R.id.personal_center_urgency_linkman_relation_children);
		this.spouseOptionView = (TextView) dialogBuilder
				.findViewById(R.id.personal_center_urgency_linkman_relation_spouse);
		this.siblingOptionView = (TextView) dialogBuilder
				.findViewById(R.id.personal_center_urgency_linkman_relation_brother_sister);
		this.otherOptionView = (TextView) dialogBuilder
				.findViewById(R.id.personal_center_urgency_linkman_relation_other);
		this.selfOptionView
				.setOnClickListener(new RelationSelfListener(
						PersonalCenter_modify_Urgency_Linkman_Activity.this,
						dialogBuilder));
		this.parentsOptionView
				.setOnClickListener(new RelationParentsListener(
						PersonalCenter_modify_Urgency_Linkman_Activity.this,
						dialogBuilder));
		this.childrenOptionView
				.setOnClickListener(new RelationChildrenListener(
						PersonalCenter_modify_Urgency_Linkman_Activity.this,
						dialogBuilder));
		this.spouseOptionView
				.setOnClickListener(new RelationSpouseListener(
						PersonalCenter_modify_Urgency_Linkman_Activity.this,
						dialogBuilder));
		this.siblingOptionView
				.setOnClickListener(new RelationSiblingListener(
						PersonalCenter_modify_Urgency_Linkman_Activity.this,
						dialogBuilder));
		this.otherOptionView
				.setOnClickListener(new RelationOtherListener(
						PersonalCenter_modify_Urgency_Linkman_Activity.this,
						dialogBuilder));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.modify_relation_complete_submit:
			validateAndSubmit();
			break;
		case R.id.modify_linkman_relation:
			dialogChooseKinder(view);
			break;
		}
	}

	/**
	 * The first back press finishes the page and consumes the event. Repeats from a held back key,
	 * and every other key, return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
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
