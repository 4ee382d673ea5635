/*
 * Lets a user ask an online consultation question by giving sex, age, department and question
 * text. onCreate wires the views, reads an optional ConsultItem from the intent, which can lock
 * the department and picks the title, and starts a department list request. AskOnlineModel reports
 * back through onSuccess and onFailure, which both clear the pending request type so it can be
 * sent again. Submitting validates input and login, then either publishes a free question (consult
 * type 1) or updates a consult record (types 2, 3, 5) under a session id. A successful record
 * update opens ChatActivity with the question queued to send, then finishes this screen.
 */
package com.syvovio.health.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.domain.AskOnlineOfficesData;
import com.syvovio.health.db.domain.ChatMsgEntity;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.SexChoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 在线咨询,提问界面
 * 
 */
public class AskOnlineActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Passed to every PatchProxy.isSupport call in this class, together with a numeric id that
	 * differs for each method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	EditText ageEdit;
	private EditText contentEdit;
	TextView officeView;
	/** 0:女 1:男 */
	int sex = 1;
	private SexChoiceView sexChoiceView;

	private AskOnlineModel askOnlineModel;

	/**
	 * Sent with both kinds of submit request; onHandleIntentData fills it from the consult item's
	 * doctor.
	 */
	String department;
	/**
	 * Regenerated on each submit and reused by handleSubmitResult to tag the consult item, so it
	 * must match the session that was sent.
	 */
	private String session;

	/**
	 * Null until a department request succeeds; onClick uses null to decide whether to fetch again
	 * before showing the dialog.
	 */
	private List<AskOnlineOfficesData> offices;
	private int dialogHeight;
	
	HealthAlertDialog officeDialog;
	OfficeAdapter officeAdapter;
	TextWatcher ageWatcher = new AgeInputWatcher(this);
	SexChoiceView.SexChoiceCallBack sexCallback = new AskOnlineSexListener(this);

	/**
	 * 注意: 可能是前面传递过来的咨询项
	 */
	private ConsultItem consultItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When a patch is registered for id 931, the patched code runs instead and the rest of the
		// method is skipped; the same guard opens every method here.
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 931,
				new Class[] { Bundle.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 931,
					new Class[] { Bundle.class }, void.class);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_online);
        View rightView = getLayoutInflater().inflate(R.layout.activity_consult_titlebar_right_view, null);
        // Clicks on this right view come to onClick, where the titlebar_right_layout id is handled
        // as submit.
        titleBarView.setRightView(rightView);
        titleBarView.setOnRightViewClickListener(this);
		sexChoiceView = (SexChoiceView) findViewById(R.id.sex_choice_view);
		sexChoiceView.setSexChoiceCallBack(sexCallback);
		sexChoiceView.setSexChoice(sex);
		ageEdit = (EditText) findViewById(R.id.et_age);
		// Holds the text length, not an age; it moves the cursor to the end of any preset text.
		int age = ageEdit.getText().toString().length();
		ageEdit.setSelection(age);
		contentEdit = (EditText) findViewById(R.id.et_ask_content);
		officeView = (TextView) findViewById(R.id.tv_choice_office);
		officeView.setOnClickListener(this);

		// 设置对话筐高度
		dialogHeight = CommonUtils.getScreenSize(this)[1];
		// Keeps 60% of element 1 of the screen size array, truncated; for 1920 this gives 1152. It
		// must be set before initOfficeDialog, which reads it as the list height.
		dialogHeight = (int) (dialogHeight * .6);
		
		// Runs while offices is still null, so the first adapter starts with no list; the dialog
		// is rebuilt each time it is shown.
		initOfficeDialog();
		// 设置咨询项
		onHandleIntentData();

		// 请求科室
		askOnlineModel = new AskOnlineModel(this);
		// Set before any request so that results are delivered to this activity's onSuccess and
		// onFailure.
		askOnlineModel.setHttpListener(this);

		// This first fetch only stores the list; ASK_ONLINE_OFFICES_DIALOG is the type whose
		// success also opens the dialog.
		askOnlineModel.askOnlineRequestOffices(RequestType.ASK_ONLINE_OFFICES);

		ageEdit.addTextChangedListener(ageWatcher);
	}
	
		/**
		 * Each call builds a new adapter over the current offices list and a new dialog whose list
		 * height is dialogHeight.
		 */
		private void initOfficeDialog() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 934, new Class[] {}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 934, new Class[] {}, void.class);
				return;
			}
			// 初始化提问科室
			officeAdapter = new OfficeAdapter(this, offices);
			officeDialog = new HealthAlertDialog.Builder(this)
					.setListData(officeAdapter, new AskOnlineOfficeClickListener(this))
					.setTitle(R.string.str_plese_choice_office)
					.setListHeight(dialogHeight)
					.setNegativeButton(R.string.str_cancel, null)
					.create();
		}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 935, new Class[] { View.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ v }, this, changeQuickRedirect, false, 935, new Class[] { View.class }, void.class);
			return;
		}
		switch (v.getId()) {
		case R.id.titlebar_right_layout: // 提交
			String age = ageEdit.getText().toString();
			String chatMsg = contentEdit.getText().toString();
			// Rejects an empty age or one above 130: "131" fails, while "0" and "130" pass.
			if ((age.length() == 0) || (Integer.parseInt(age) > 130)) {
				showToast(R.string.str_input_online_age);
			} else if (chatMsg.length() == 0) {
				showToast(R.string.str_input_online_content);
			} else if (officeView.getText().toString().equals(getString(R.string.str_click_choice_office))) {
				showToast(R.string.str_plese_choice_office);
			} else {
				// Valid input from a logged-out user opens login instead; this call submits
				// nothing.
				if (!Cache.getInstance().isUserLogin()) {
					openLoginActivity(true);
				} else {
					handleOnlineSubmit(age, chatMsg);
				}
			}
			break;
		case R.id.tv_choice_office:
			// Null means no department fetch has succeeded yet, so it requests again with the
			// dialog type, whose success handler shows the dialog.
			if (offices == null) {
				showLoadingDialog();
				askOnlineModel
						.askOnlineRequestOffices(RequestType.ASK_ONLINE_OFFICES_DIALOG);
			} else {
				officeAdapter.setData(offices);
				initOfficeDialog();
				officeDialog.show();
			}
			break;
		}

	}

	/**
	 * Creates a new session, then picks the request by consult type id: 1 publishes a free
	 * question whose text comes from buildQuestion, while 2, 3 and 5 update the consult record.
	 * Any other id sends nothing and shows no loading dialog. Without a consult item or type it
	 * only shows the request error toast.
	 */
	private void handleOnlineSubmit(String age, String chatMsg) {
		if (PatchProxy.isSupport(new Object[]{age, chatMsg}, this, changeQuickRedirect, false, 937, new Class[] {String.class, String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{age, chatMsg}, this, changeQuickRedirect, false, 937, new Class[] {String.class, String.class}, void.class);
			return;
		}
		// The fixed prefix plus a random UUID gives a fresh session on every submit attempt.
		session = "mftwzx_" + UUID.randomUUID().toString();
		if (consultItem != null && consultItem.getConsultType() != null) {
			switch (consultItem.getConsultType().getId()) { // 判断是否是免费咨询
			case 1:
				showLoadingDialog();
				askOnlineModel.askOnlineSubmit(
						RequestType.ASK_ONLINE_SUBMIT, session, sex,
						Integer.parseInt(age), department,
						buildQuestion(age, chatMsg));
				break;
			case 2:
			case 3:
			case 5:
				if (consultItem != null) {
					if (consultItem.getSession() != null
							&& !"".equals(consultItem.getSession())) { // 已有session时沿用该session
						// A non-empty session already on the item replaces the newly generated
						// one, so the record keeps its session.
						session = consultItem.getSession();
					}
					showLoadingDialog();
					// Arguments go age then sex here, following updateConsultRecord's parameter
					// order, while askOnlineSubmit takes sex before age.
					askOnlineModel.updateConsultRecord(
							RequestType.UPDATE_CONSULT_RECORD,
							consultItem.getId(), consultItem.getDoctor().getId(),
							consultItem.getBuyConsultId(), session,
							Integer.parseInt(age), sex,
							department);
				}
				break;
			}
		} else {
			showToast(R.string.request_error);
			// 测试
			StringBuilder msg = new StringBuilder();
			msg.append("handleOnlineSubmit ").append("age=").append(age)
					.append(" chatMsg=").append(chatMsg)
					.append("\nmConsultItem=").append(consultItem);
		}
	}

	/**
	 * Fills the str_customer_question format with the localized sex word, the age text and the
	 * question; sex 1 gives the man string, any other value the woman string.
	 */
	private String buildQuestion(String age, String chatMsg) {
		if (PatchProxy.isSupport(new Object[]{age, chatMsg}, this, changeQuickRedirect, false, 936, new Class[] {String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{age, chatMsg}, this, changeQuickRedirect, false, 936, new Class[] {String.class, String.class}, String.class);
		}
		return getString(R.string.str_customer_question, sex == 1 ? getString(R.string.str_man)
				: getString(R.string.str_woman), String.valueOf(age), chatMsg);
	}

	/**
	 * 处理咨询请求结果（并不是http请求结果）
	 * 
	 * @param code
	 */
	private void handleSubmitResult(int code) {
		if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 938, new Class[] {int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 938, new Class[] {int.class}, void.class);
			return;
		}
		// Code 0 means the record update was accepted: the question is queued as the first chat
		// message and the screen is replaced by the chat.
		if (code == 0) {
			Intent chatDataIntent = new Intent(this, ChatActivity.class);
			chatDataIntent.putExtra("data", consultItem);
			ArrayList<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
			ChatMsgEntity msg = new ChatMsgEntity();
			// Builds an outgoing text message (direction 1) from the current age and content
			// fields rather than from the values captured at submit.
			msg.setChatType("txt");
			msg.setChatDirection(1);
			msg.setChatMsg(this.buildQuestion(ageEdit.getText().toString(),
					contentEdit.getText().toString()));
			list.add(msg);
			//给该咨询设置订单号：即表单提交成功，且设置有咨询记录
			consultItem.setSession(session);
			consultItem.setIsquestioned(1);
			// The message cache is flagged under the same session that was sent with the update.
			ConsultMessageCache.getInstance().updateQuestionFlag(session, 1);
			//表单提交成功后，下次进入后需要从服务器拉取本地信息
			consultItem.setChatGetDataType(1);
			//发送数据
			chatDataIntent.putParcelableArrayListExtra("need_send_data", list);
			startActivity(chatDataIntent);
			finish();
		} else if (code == 3001) {
			showToast(R.string.submit_error_parameter_null);
		} else if (code == 3300) {
			showToast(R.string.submit_error_session_exist);
		} else if (code == 3302) {
			showToast(R.string.submit_error_permission_deny);
		} else if (code == 9999) {
			showToast(R.string.submit_error_application_error);
		}
	}

	/**
	 * Shows each department's name in a one-line row and is refreshed through setData.
	 */
	static final class OfficeAdapter extends BaseListAdapter<AskOnlineOfficesData> {
		public static ChangeQuickRedirect changeQuickRedirect;

		public OfficeAdapter(Context context, List<AskOnlineOfficesData> mData) {
			super(context, mData, R.layout.one_line_list_item);
		}

		@Override
		public final void convert(ListViewHolder viewHolder, AskOnlineOfficesData data) {
			if (PatchProxy.isSupport(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 930, new Class[] {ListViewHolder.class, AskOnlineOfficesData.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 930, new Class[] {ListViewHolder.class, AskOnlineOfficesData.class}, void.class);
				return;
			}
			viewHolder.setText(R.id.text, data.getName());
		}

		@Override
		public final void setData(List<AskOnlineOfficesData> listData) {
			if (PatchProxy.isSupport(new Object[]{listData}, this, changeQuickRedirect, false, 929, new Class[] {List.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{listData}, this, changeQuickRedirect, false, 929, new Class[] {List.class}, void.class);
				return;
			}
			mData = listData;
			notifyDataSetChanged();
		}
	}

	@Override
	public void onSuccess(RequestType requestType, int result,
			String jsonString, HttpClientWrapper httpClient) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(result), jsonString, httpClient}, this, changeQuickRedirect, false, 939, new Class[] {RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(result), jsonString, httpClient}, this, changeQuickRedirect, false, 939, new Class[] {RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class);
			return;
		}
		// The loading dialog is dismissed and the request type cleared before dispatching, so the
		// same type can be requested again whatever the branch below does.
		super.onSuccess(requestType, result, jsonString, httpClient);
		dismissLoadingDialog();
		askOnlineModel.removeRequest(requestType);
		if (isRequestSuccess(result, jsonString)) {
			switch (requestType) {
			case ASK_ONLINE_OFFICES:
				// Only stores the list; the dialog waits for the user's next tap on the office
				// view.
				offices = JsonUtils
						.parseDataArrayValue(jsonString,
								AskOnlineOfficesData.class);
				break;
			case ASK_ONLINE_SUBMIT:
				showToast(R.string.str_ask_submin_success);
				// A free question closes the screen with a toast and does not open the chat.
				finish();
				break;
			case ASK_ONLINE_OFFICES_DIALOG: // 显示科室对话框
				offices = JsonUtils
						.parseDataArrayValue(jsonString,
								AskOnlineOfficesData.class);
				officeAdapter.setData(offices);
				initOfficeDialog();
				officeDialog.show();
				break;
			case UPDATE_CONSULT_RECORD:
				// In both branches an update result passes its parsed code to handleSubmitResult,
				// so server error codes still reach their own toasts.
				int code = JsonUtils.parseCodeValue(jsonString);
				handleSubmitResult(code);
				break;
			}

		} else {
			if(requestType == RequestType.UPDATE_CONSULT_RECORD){
				int code = JsonUtils.parseCodeValue(jsonString);
				handleSubmitResult(code);
			}else{
				showToast(getRequestFailedMessage(jsonString));
			}
		}
	}

	@Override
	public void onFailure(RequestType failedType, int statusCode,
			String reason, HttpClientWrapper httpClient, Throwable error) {
		if (PatchProxy.isSupport(new Object[]{failedType, new Integer(statusCode), reason, httpClient, error}, this, changeQuickRedirect, false, 940, new Class[] {RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{failedType, new Integer(statusCode), reason, httpClient, error}, this, changeQuickRedirect, false, 940, new Class[] {RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class);
			return;
		}
		// Same cleanup as onSuccess, then a generic error toast for every request type, including
		// record updates.
		super.onFailure(failedType, statusCode, reason, httpClient, error);
		dismissLoadingDialog();

		this.askOnlineModel.removeRequest(failedType);
		showToast(R.string.request_error);
	}

	/**
	 * 处理前面传递过来的数据
	 */
	private void onHandleIntentData(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 933, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 933, new Class[] {}, void.class);
			return;
		}
		Intent intent = getIntent();
		// The consult item is optional; when it has a session, its unread count is cleared and the
		// department is fixed to the doctor's, with the office view no longer clickable.
		if (intent != null) {
			consultItem = (ConsultItem) intent.getSerializableExtra("data");
			if (consultItem != null
					&& consultItem.getSession() != null) { //消除当前咨询记录未读信息
				ConsultMessageCache.handleClearUnReadCount(consultItem
						.getSession());
				// 添加科室选项,不可操作
				officeView.setClickable(false);
				department = consultItem.getDoctor().getDepartment();
				officeView.setText(department);
			}
		} else {
			consultItem = null;
		}
		// Runs after consultItem is set, including when it is null, so the title always matches
		// the item.
		onConsultFree(consultItem);
	}
	/**
	 * 设置标题
	 */
	private void onConsultFree(ConsultItem item){
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 932, new Class[] {ConsultItem.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 932, new Class[] {ConsultItem.class}, void.class);
			return;
		}
		// Type id 1 gets the free consultation title; any other type, a missing type or no item
		// gets the normal title.
		if (item != null && item.getConsultType() != null) {
			if (1 == item.getConsultType().getId()) {
				this.setTitle(R.string.str_ask_online_free);
			}else{
				this.setTitle(R.string.str_ask_online);
			}
		}else{
			this.setTitle(R.string.str_ask_online);
		}
	}

}
