/*
 * Lets a user apply to sign with a doctor team. It reads the team and doctor ids from the
 * launching intent, loads the household's existing data through FamilyDoctorModel, fills the form
 * and the family-member list from the response, and submits the edited household as JSON. Network
 * results arrive through onSuccess and onFailure, which share signHome, doctorMember and allTags
 * with the click handlers. The first load has to finish before a submit can pass, because
 * validation rejects a null signHome or doctorMember. A successful submit sends
 * SIGN_DOCTOR_APPLY_SUCCESS, which SignBaseActivity answers by finishing.
 */
package com.syvovio.health.familydoctor;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ExtendListView;
import com.syvovio.health.view.ListDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请签约
 */
public class SignDoctorActivity extends SignBaseActivity implements View.OnClickListener, FamilyMemberAdapter.OnHealthTagClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 团队和医生编号
	 */
	private int teamId;
	private int doctorId;

	/**
	 * Sends the member-info and sign-apply requests; their responses come back to this activity's
	 * onSuccess and onFailure.
	 */
	private FamilyDoctorModel presenter;

	private View headerView;
	private View footerView;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText cardIdEdit;
	private EditText addressEdit;
	TextView healthTagView;
	private TextView agreementView;
	private RadioGroup yearGroup;
	private RadioButton year1Button;
	private RadioButton year2Button;
	private RadioButton year3Button;

	private ExtendListView memberListView;
	private FamilyMemberAdapter memberAdapter;	// 家庭成员适配器

	/**
	 * The tag-picker dialog currently on screen, or null; it is replaced each time a picker opens.
	 */
	private ListDialog tagDialog;

	/**
	 * Household data from the first load. The submit handler writes the address, the year and the
	 * member list back into it and serializes it as the request body.
	 */
	private SignHome signHome;

	List<Tag> doctorTags;
	/**
	 * The member with relationId 1 in the loaded data; the header fields edit this member.
	 */
	SignMmber doctorMember;
	/**
	 * Every label the server offers. The tag pickers open only when this list is non-empty.
	 */
	private List<Tag> allTags;

	SignDoctorTagAdapter tagAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2164, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2164, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_doctor);
		// Each Robust guard here replaces one setup step when a redirect exists for it; without
		// one, the inline block below runs.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2163, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2163, new Class[0], Void.TYPE);
		}else{
			if (getIntent() != null) {
				teamId = getIntent().getIntExtra("EXTRA_TEAM_ID", -1);
				doctorId = getIntent().getIntExtra("EXTRA_DOCTOR_ID", -1);
			}
			// The extras default to -1 when absent. finish() does not return, so the rest of
			// onCreate still runs after the toast.
			if (teamId == -1 || doctorId == -1) {
				showToast(R.string.team_id_can_not_be_null);
				finish();
			}
		}

		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2165, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2165, new Class[0], Void.TYPE);
		}else{
			setTitle(R.string.title_apply_sign);

			findViewById(R.id.btn_sign_doctor).setOnClickListener(this);
			findViewById(R.id.add_member).setOnClickListener(this);

			headerView = findViewById(R.id.header);
			nameEdit = (EditText)headerView.findViewById(R.id.et_name);
			phoneEdit = (EditText)headerView.findViewById(R.id.et_phone_number);
			cardIdEdit = (EditText)headerView.findViewById(R.id.et_card_id);
			addressEdit = (EditText)headerView.findViewById(R.id.et_home_address);
			headerView.findViewById(R.id.ib_question_mark).setOnClickListener(this);
			healthTagView = (TextView)headerView.findViewById(R.id.health_tag);
			healthTagView.setOnClickListener(this);

			yearGroup = (RadioGroup)headerView.findViewById(R.id.year_group);
			year1Button = (RadioButton)headerView.findViewById(R.id.year1);
			year2Button = (RadioButton)headerView.findViewById(R.id.year2);
			year3Button = (RadioButton)headerView.findViewById(R.id.year3);

			footerView = findViewById(R.id.footer);

			// 签约协议
			agreementView = (TextView)footerView.findViewById(R.id.sign_agreement);
			// Characters 6 to 9 of the agreement string are coloured red and carry a
			// SignAgreementSpan. If the string resource is shorter than 10 characters, setSpan
			// throws IndexOutOfBoundsException.
			SpannableString spanStr = new SpannableString(getString(R.string.sign_agreement));
			spanStr.setSpan(new ForegroundColorSpan(Color.RED), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStr.setSpan(new SignAgreementSpan(this), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			agreementView.setText(spanStr);
			// LinkMovementMethod makes the TextView pass touches on to the spans in its text.
			agreementView.setMovementMethod(LinkMovementMethod.getInstance());

			memberListView = (ExtendListView)findViewById(R.id.listview);
			memberAdapter = new FamilyMemberAdapter(this);
			memberAdapter.setOnHealthTagClickListener(this);
			memberListView.setAdapter(memberAdapter);
		}
		// The presenter is built last, once all views exist, because the load it starts ends in
		// onFamilyMembersLoaded, which writes into these views.
		presenter = new FamilyDoctorModel(this, this);
		presenter.getMmebersInfoBeforeApply();
	}
	/**
	 * 显示标签选择框
	 */
	public void showGridListDialog(int titleRes, int positiveBtnTextRes, View.OnClickListener mPositiveBtnClickListener, int negativeBtnTextRes, View.OnClickListener mNeagetiveBtnClickListener, List<Tag> listData, BaseAdapter adapter) {

		if (PatchProxy.isSupport(new Object[] { new Integer(titleRes), new Integer(positiveBtnTextRes), mPositiveBtnClickListener, new Integer(negativeBtnTextRes), mNeagetiveBtnClickListener, listData, adapter }, this, changeQuickRedirect, false, 2167, new Class[] { Integer.TYPE, Integer.TYPE, View.OnClickListener.class, Integer.TYPE, View.OnClickListener.class, List.class, BaseAdapter.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(titleRes), new Integer(positiveBtnTextRes), mPositiveBtnClickListener, new Integer(negativeBtnTextRes), mNeagetiveBtnClickListener, listData, adapter }, this, changeQuickRedirect, false, 2167, new Class[] { Integer.TYPE, Integer.TYPE, View.OnClickListener.class, Integer.TYPE, View.OnClickListener.class, List.class, BaseAdapter.class }, Void.TYPE);
			return;
		}
		// Any open picker is closed first so that only one is shown. Any exception while building
		// or showing the dialog is caught and ignored, so the picker just does not appear.
		try {
			dismissListDialog();
			tagDialog = ListDialog.newInstance();
			tagDialog.setTitle(getString(titleRes))
					.setPositiveBtnText(getString(positiveBtnTextRes))
					.setPositiveBtnClickListener(mPositiveBtnClickListener)
					.setNagetiveBtnText(getString(negativeBtnTextRes))
					.setNagetiveBtnClickListener(mNeagetiveBtnClickListener)
					.setListData(listData, adapter)
					.show(getSupportFragmentManager(), "two button dialog");
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭列表框
	 */
	public void dismissListDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2168, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2168, new Class[0], Void.TYPE);
		}else{
			// Dismisses only a dialog that is attached and showing; otherwise tagDialog keeps its
			// reference. dismissAllowingStateLoss also works after the activity state has been
			// saved.
			if (tagDialog != null && tagDialog.isAdded() && tagDialog.isShowing()) {
				tagDialog.dismissAllowingStateLoss();
				tagDialog = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 2170, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 2170, new Class[] { View.class }, Void.TYPE);
			return;
		}
		switch (v.getId()) {
			case R.id.btn_sign_doctor: {
				String msg = null;
				// 校验填写的信息，出错时 msg 为提示语
				check: {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2169, new Class[0], String.class)) {
						msg = (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2169, new Class[0], String.class);
					}else{
						if (signHome == null || doctorMember == null) {
							msg = "获取信息错误";
							break check;
						}

						// -- 户主
						// --姓名
						if (!TextUtils.isEmpty(nameEdit.getText())) {
							doctorMember.setName(nameEdit.getText().toString());
						} else {
							doctorMember.setName(null);
							msg = getString(R.string.sign_person) + getString(R.string.tip_name_null);
							break check;
						}

						// --电话
						if (!TextUtils.isEmpty(phoneEdit.getText())) {
							doctorMember.setMobile(phoneEdit.getText().toString());
						} else {
							doctorMember.setMobile(null);
							msg = getString(R.string.sign_person) + getString(R.string.tip_phone_null);
							break check;
						}

						// --身份证号
						if (!TextUtils.isEmpty(cardIdEdit.getText()) && CommonUtils.idCardCheck(cardIdEdit.getText().toString())) {
							// The ID number is stored in upper case, so a trailing lowercase x is
							// sent as X.
							doctorMember.setIdentity(cardIdEdit.getText().toString().toUpperCase());
						} else {
							doctorMember.setIdentity(null);
							msg = getString(R.string.sign_person) + getString(R.string.tip_id_null);
							break check;
						}

						// --住址
						if (!TextUtils.isEmpty(addressEdit.getText())) {
							signHome.setAddress(addressEdit.getText().toString());
						} else {
							signHome.setAddress(null);
							msg = getString(R.string.sign_person) + getString(R.string.tip_address_null);
							break check;
						}

						//-- 签约年限
						switch (yearGroup.getCheckedRadioButtonId()) {
							case R.id.year1: {
								signHome.setApplyYear(1);
								break;
							}
							case R.id.year2: {
								signHome.setApplyYear(2);
								break;
							}
							case R.id.year3: {
								signHome.setApplyYear(3);
								break;
							}
						}

						// 添加成员列表
						List<SignMmber> members = new ArrayList<SignMmber>();
						if (doctorMember != null) {
							members.add(doctorMember);
						}
						List<SignMmber> modMembers = memberAdapter.getData();
						new StringBuilder("modMembers:").append(JsonUtils.toJson(modMembers));
						if (modMembers != null && modMembers.size() > 0) {
							// Members added with the add button start empty, so an untouched row
							// fails here at the name check.
							for (int i = 0; i < modMembers.size(); i++) {
								SignMmber member = modMembers.get(i);
								// 姓名
								if (TextUtils.isEmpty(member.getName())) {
									msg = getString(R.string.sign_member) + getString(R.string.tip_name_null);
									break check;
								}
								// 电话
								if (TextUtils.isEmpty(member.getMobile())) {
									msg = getString(R.string.sign_member) + getString(R.string.tip_phone_null);
									break check;
								}
								// 身份证
								if (TextUtils.isEmpty(member.getIdentity()) || !CommonUtils.idCardCheck(member.getIdentity())) {
									msg = getString(R.string.sign_member) + getString(R.string.tip_id_null);
									break check;
								}
							}
							members.addAll(modMembers);
						}
						// The member list is replaced only once every member has passed its
						// checks.
						signHome.setMembers(members);
					}
				}
				if (!TextUtils.isEmpty(msg)) {
					showToast(msg);
				} else {
					// The button is disabled and the loader shown only when submitSignApply
					// reports that the request went out. A server error or an onFailure enables
					// the button again.
					if (presenter.submitSignApply(teamId, doctorId, JsonUtils.toJson(signHome))) {
						findViewById(R.id.btn_sign_doctor).setEnabled(false);
						showLoadingDialog(R.string.str_loading_data, false);
					}
				}
				break;
			}
			case R.id.add_member:
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2166, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2166, new Class[0], Void.TYPE);
				}else{
					// A blank row is added; its fields are checked only when the user submits.
					SignMmber newMember = new SignMmber();
					memberAdapter.addData(newMember);
				}
				break;
			case R.id.health_tag:
				if (allTags != null && allTags.size() > 0) {
					// The adapter marks the owner's current labels among all labels.
					// SelectedLabelsClickListener handles the OK button, and cancel has no
					// listener.
					tagAdapter = new SignDoctorTagAdapter(this, allTags, doctorTags);
					showGridListDialog(R.string.health_tag_select, R.string.str_sure,
							new SelectedLabelsClickListener(this),
							R.string.cancel, null, allTags, tagAdapter);
				}
				break;
			case R.id.ib_question_mark:
				// The question-mark button shows the explanation text for the ID number field.
				showOneButtonMessageDialog(getString(R.string.sign_id_declare));
				break;
		}
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String responseBody, HttpClientWrapper client) {
		if (PatchProxy.isSupport(new Object[] { type, new Integer(statusCode), responseBody, client }, this, changeQuickRedirect, false, 2171, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { type, new Integer(statusCode), responseBody, client }, this, changeQuickRedirect, false, 2171, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, Void.TYPE);
			return;
		}
		super.onSuccess(type, statusCode, responseBody, client);
		// Every response, good or bad, first clears its pending request and the loading dialog.
		presenter.removeRequest(type);
		dismissLoadingDialog();
		if (isRequestSuccess(statusCode, responseBody)) {
			switch (type) {
				case GET_MEMBERS_INFO_BEFORE_APPLY: {
					signHome = JsonUtils.parseDataObjectValue(responseBody, SignHome.class);
					if (signHome != null) {
						List<SignMmber> otherMembers = new ArrayList<SignMmber>();
						// 获取所有的标签
						allTags = signHome.getAllLabels();
						if (signHome.getMembers() != null && signHome.getMembers().size() > 0) {
							for (int i = 0; i < signHome.getMembers().size(); i++) {
								// relationId 1 marks the owner. If several members have it, the
								// last one wins, and all other members go to the editable list.
								if (signHome.getMembers().get(i).getRelationId() == 1) {
									doctorMember = signHome.getMembers().get(i);
									doctorTags = doctorMember.getLabels();
								} else {
									otherMembers.add(signHome.getMembers().get(i));
								}
							}
						}
						// Called even when no members came back; with no owner found, the form
						// stays blank and a submit reports the generic error.
						onFamilyMembersLoaded(otherMembers);
					}
					break;
				}
				case SUBMIT_SIGN_APPLY: {
					showToast(R.string.apply_doctor_success);

					// 发送签约成功事件
					sendEvent(SystemEventType.SIGN_DOCTOR_APPLY_SUCCESS);
					break;
				}
			}
		} else {
			// A response that arrives but is not a success shows the server's message and lets the
			// user submit again.
			showToast(JsonUtils.parseMessageValue(responseBody));

			findViewById(R.id.btn_sign_doctor).setEnabled(true);
		}
	}

	/**
	 * @param familyMembers 获取家庭成员后，进行显示
	 */
	private void onFamilyMembersLoaded(List<SignMmber> familyMembers) {
		if (PatchProxy.isSupport(new Object[] { familyMembers }, this, changeQuickRedirect, false, 2173, new Class[] { List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { familyMembers }, this, changeQuickRedirect, false, 2173, new Class[] { List.class }, Void.TYPE);
			return;
		}
		// The form is filled only when an owner was found, and the family list is set only in that
		// case.
		if (doctorMember != null) {
			nameEdit.setText(doctorMember.getName());
			cardIdEdit.setText(doctorMember.getIdentity());
			addressEdit.setText(signHome.getAddress());
			// A phone number supplied by the server is locked from editing; an empty one stays
			// editable.
			if (!TextUtils.isEmpty(doctorMember.getMobile())) {
				phoneEdit.setText(doctorMember.getMobile());
				phoneEdit.setEnabled(false);
			}
			healthTagView.setText(FamilyDoctorModel.getLebalStr(doctorMember.getLabels()));

			// 签约年限
			switch (signHome.getApplyYear()) {
				case 1: {
					year1Button.setChecked(true);
					break;
				}
				case 2: {
					year2Button.setChecked(true);
					break;
				}
				case 3: {
					year3Button.setChecked(true);
					break;
				}
			}
			memberAdapter.setData(familyMembers);
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String responseBody, HttpClientWrapper client, Throwable error) {
		if (PatchProxy.isSupport(new Object[] { type, new Integer(statusCode), responseBody, client, error }, this, changeQuickRedirect, false, 2172, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { type, new Integer(statusCode), responseBody, client, error }, this, changeQuickRedirect, false, 2172, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE);
			return;
		}
		// A transport failure shows a generic error instead of a server message, and enables the
		// submit button again.
		super.onFailure(type, statusCode, responseBody, client, error);
		presenter.removeRequest(type);
		dismissLoadingDialog();

		findViewById(R.id.btn_sign_doctor).setEnabled(true);

		showToast(R.string.request_error);
	}

	/**
	 * 点击家庭成员的健康标签，弹出标签选择框
	 */
	@Override
	public void onHealthTagClick(int position, SignMmber member, TextView view) {
		if (PatchProxy.isSupport(new Object[] { new Integer(position), member, view }, this, changeQuickRedirect, false, 2174, new Class[] { Integer.TYPE, SignMmber.class, TextView.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(position), member, view }, this, changeQuickRedirect, false, 2174, new Class[] { Integer.TYPE, SignMmber.class, TextView.class }, Void.TYPE);
			return;
		}
		// Same picker as the owner's, but it starts from this member's labels. LabelSelectListener
		// gets the member and the row's TextView so it can apply the chosen labels to them.
		if (allTags != null && allTags.size() > 0) {
			List<Tag> labels = member.getLabels();
			tagAdapter = new SignDoctorTagAdapter(this, allTags, labels);
			showGridListDialog(R.string.health_tag_select, R.string.str_sure,
					new LabelSelectListener(this, member, view),
					R.string.cancel, null, allTags, tagAdapter);
		}
	}

}
