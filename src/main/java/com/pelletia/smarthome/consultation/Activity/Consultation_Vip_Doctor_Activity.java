/*
 * Shows one consultant's profile and starts the actions offered from it: loading the profile,
 * ordering a service pack, chatting, viewing hospital details and calling. onCreate reads the
 * intent flags, binds the views, then prepares the phone helper; onDestroy releases that helper.
 * Each action starts its own asynchronous task with the current user id, the doctor id and
 * intent-supplied ids, so the task classes do the network work. The order, chat, hospital and call
 * actions all check that doctorDetail is non-null, so they stay inert until it has been filled.
 * Only the expand toggle works without it.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.PO.DoctorInfo;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.phone.PhoneServiceHelper;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.ViewHelper;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 专业顾问服务详细信息界面
 * 
 */
@SuppressLint("NewApi")
public class Consultation_Vip_Doctor_Activity extends BaseActivity implements
		OnClickListener {
	/** 医生头像 */
	ImageView doctorAvatar;
	SoapSerializationEnvelope soapEnvelope;

	/** 直接联系医生标签文字 */
	private TextView chatLabel;

	/** 服务包标签文字 */
	private TextView orderLabel;
	TextView nameView;
	TextView titleView;
	TextView hospitalView;
	/** 医生简介 */
	TextView summaryText;

	/** 医生详细简介 */
	TextView expandText;

	/** 医生详细简介布局 */
	LinearLayout expandLayout;

	/** 拨打电话布局 */
	private LinearLayout callLayout;

	/** 拨打电话图片 */
	ImageView callIcon;

	/** 直接联系医生布局 */
	private LinearLayout chatLayout;

	/** 服务包布局 */
	private LinearLayout orderLayout;

	/** 展开/收起文本 */
	private TextView toggleText;

	/** 展开/收起图标 */
	private ImageView toggleIcon;

	/** 直接联系顾问图标 */
	private ImageView chatIcon;

	/** 选择服务包图标 */
	private ImageView orderIcon;

	/** 进度显示 */
	Dialog progressDialog;

	/** 封装好的拨打移动电话提示框 */
	Dialog hospitalDialog;

	/** 发展历程布局 */
	private LinearLayout hospitalLayout;

	/** 拨打电话标志 */
	boolean isPhoneCall = true;

	boolean isReady = false;

	/** 是否展开介绍 */
	private boolean isExpanded = true;
	List<Map<String, Object>> servicePackList = new ArrayList<Map<String, Object>>();

	/**
	 * 初始化界面显示
	 */
	private void initViews() {

		((TextView) findViewById(R.id.tv_title)).setText(getResources()
				.getString(R.string.title_consultation_vip_doctor_orderInfo));

		// The views are bound before loadDoctorInfo runs, because that method registers a listener
		// on contentFrame and would fail on a null field.
		orderLayout = (LinearLayout) findViewById(R.id.consultation_vip_doctor_order_layout);
		chatLayout = (LinearLayout) findViewById(R.id.consultation_vip_doctor_chat_layout);
		hospitalLayout = (LinearLayout) findViewById(R.id.consultation_vip_doctor_hospital_layout);
		callLayout = (LinearLayout) findViewById(R.id.consultation_vip_doctor_call_layout);
		callIcon = (ImageView) findViewById(R.id.consultation_vip_doctor_call_icon);
		contentFrame = (FrameLayout) findViewById(R.id.consultation_vip_doctor_content);
		expandText = (TextView) findViewById(R.id.consultation_vip_doctor_expand);
		summaryText = (TextView) findViewById(R.id.consultation_vip_doctor_summary);
		expandLayout = (LinearLayout) findViewById(R.id.consultation_vip_doctor_expand_layout);
		toggleText = (TextView) findViewById(R.id.consultation_vip_doctor_toggle);
		toggleIcon = (ImageView) findViewById(R.id.consultation_vip_doctor_toggleicon);
		introView = (TextView) findViewById(R.id.consultation_vip_doctor_intro);
		nameView = (TextView) findViewById(R.id.consultation_vip_doctor_name);
		titleView = (TextView) findViewById(R.id.consultation_vip_doctor_title);
		hospitalView = (TextView) findViewById(R.id.consultation_vip_doctor_hospital);
		doctorAvatar = (ImageView) findViewById(R.id.consultation_vip_doctor_icon);
		// getStringExtra returns null for a missing extra, so orderId's empty-string default is
		// replaced by null when "order_id" is absent.
		doctorId = getIntent().getStringExtra("Doctor_Id");
		packageId = getIntent().getStringExtra("doctor_packageId");
		orderId = getIntent().getStringExtra("order_id");

		chatIcon = (ImageView) findViewById(R.id.consultation_vip_doctor_chat_icon);
		orderIcon = (ImageView) findViewById(R.id.consultation_vip_doctor_order_icon);
		chatLabel = (TextView) findViewById(R.id.consultation_vip_doctor_chat);
		orderLabel = (TextView) findViewById(R.id.consultation_vip_doctor_order);

		// Copies the id into a static field of DoctorInfo, which is shared across the whole
		// process, before the load task starts.
		DoctorInfo.doctorId = doctorId;
		// One progress dialog is built here and reused: the hospital click shows it on every tap
		// instead of creating a new one.
		hospitalDialog = new Myprogress(this).createProgressDialog(getString(R.string.pls_wait));
		loadDoctorInfo();
		expandLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		hospitalLayout.setOnClickListener(this);
		// Outside private mode the order and chat layouts get no listener and are greyed out, so
		// tapping them does nothing.
		if (isPrivateMode) {
			orderLayout.setOnClickListener(this);
			chatLayout.setOnClickListener(this);
		} else {
			chatIcon.setBackgroundResource(R.drawable.no_consultant_ic);
			orderIcon.setBackgroundResource(R.drawable.no_consultant_no);
			chatLabel
					.setTextColor(getResources().getColor(R.color.tab_normal));
			orderLabel.setTextColor(getResources()
					.getColor(R.color.tab_normal));
		}
	}

	/** 页面标题。 */
	private final String pageName = "Consultation_Vip_Doctor_Activity";

	/** 简介布局 */
	private FrameLayout contentFrame;

	/** 文本简介 */
	TextView introView;
	/**
	 * Set in onCreate from the "private" extra before initViews runs, because initViews branches
	 * on it.
	 */
	private boolean isPrivateMode = false;

	// 显示
	@SuppressLint("ShowToast")
	final void showToast(String msg) {
		// Uses the application context, so the toast does not hold a reference to this activity.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/** 医生ID */
	String doctorId;

	/** 服务包ID */
	String packageId;

	/** 订单id */
	String orderId = "";

	/** 医生详细信息 */
	Map<String, Object> doctorDetail;

	/** 医生医院 */
	String hospitalName;

	/** 医生电话 */
	String doctorPhone;

	/** 医生传真 */
	String doctorFax;

	/** 医生姓名 */
	String doctorRealName;

	/** 医生头衔 */
	String doctorTitle;
	/** 服務包是否可用 */
	boolean isChatAllowed = true;
	/** 院系 */
	String doctorDepartment;

	/** 性别 */
	String doctorGender;

	/** 是否加载信息 */
	boolean isLoading = false;

	/** 医生描述 */
	String doctorDescription;

	/**
	 * 加载医生信息
	 */
	private void loadDoctorInfo() {

		// With a null or empty id no load task starts, but the layout listener below is still
		// registered.
		if ((doctorId != null) && !doctorId.equals("")) {

			// A logged-in user's id is passed as the first argument; otherwise an empty string
			// takes its place.
			if (AppState.isLogin) {
				new DoctorInfoTask(this).execute(AppState.currentUser.getId(),
						doctorId);
			} else {
				new DoctorInfoTask(this).execute("", doctorId);
			}
		}

		// A new pre-draw listener is added on every call, so calling this again stacks listeners.
		contentFrame.getViewTreeObserver().addOnPreDrawListener(
				new DoctorLayoutListener(this));

	}

	/** 联系医生的手机号 */
	String mobileNumber;

	/** 呼叫状态 */
	String callStatus = "0";

	/**
	 * Both buttons get this activity and the same dialog instance, so the agree and refuse
	 * handlers act on the dialog that shows them.
	 */
	public void showOfflineDoctorDialog() {
		final NiftyDialogBuilder offlineDoctorDialog = new NiftyDialogBuilder(
				Consultation_Vip_Doctor_Activity.this,
				R.style.profile_pic_dialog);
		offlineDoctorDialog
				.withTitle((CharSequence) null)
				.withTitleColor(getResources().getColor(R.color.black))
				.withDividerColor(getResources().getColor(R.color.black))
				.withMessage("您的私人医生当前不在线，是否同意其他医生受理咨询")
				.withMessageColor(getResources().getColor(R.color.black))
				.isCancelableOnTouchOutside(true).withDuration(200);
		offlineDoctorDialog
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getResources().getString(R.string.btn_agree))
				.setButton1Click(new OfflineDoctorConfirmListener(this,
						offlineDoctorDialog))
				.withButton2Text(getResources().getString(R.string.btn_refuse))
				.setButton2Click(new OfflineDoctorDenyListener(this, offlineDoctorDialog))
				.show();
	}

	/**
	 * 处理点击事件，不同按钮进入不同页面
	 */
	@Override
	public void onClick(View v) {
		// Each case starts work only after its own guard passes; a tap that fails the guard falls
		// through silently, except where a login toast is shown.
		switch (v.getId()) {
		case R.id.consultation_vip_doctor_order_layout:
			/** 选择服务包 */
			if ((doctorId != null) && (doctorDetail != null)) {
				// The arguments go in a fixed order: user id, doctor id, package id, call status,
				// order id. The chat task gets the same order.
				new ServicePackOrderTask(this).execute(
						AppState.currentUser.getId(), doctorId, packageId,
						callStatus, orderId);

			}
			break;

		case R.id.consultation_vip_doctor_chat_layout:
			/** 直接和医生聊天 */
			if (doctorDetail != null) {
				// A new progress dialog is created on each tap, and this one is stored in
				// progressDialog.
				progressDialog = new Myprogress(
						Consultation_Vip_Doctor_Activity.this)
						.createProgressDialog(getString(R.string.pls_wait));
				progressDialog.show();

				// When the chat flag is set, isChatAllowed is cleared before the consult task
				// starts. Otherwise the chat login uses the user id as both name and password, and
				// the callback gets this activity.
				if (AppState.isEmChatEnabled) {
					isChatAllowed = false;
					new ConsultOrderTask(this).execute(
							AppState.currentUser.getId(), doctorId, packageId,
							callStatus, orderId);
				} else {
					EMChatManager.getInstance().login(
							AppState.currentUser.getId(),
							AppState.currentUser.getId(), new LoginCallback(
									this));
				}
			}
			break;

		case R.id.consultation_vip_doctor_expand_layout:
			/** 点击展开或收起简介 */
			ViewHelper.resetMaxLines(expandText);
			toggleExpand(expandLayout);
			isExpanded = !isExpanded;
			break;

		case R.id.consultation_vip_doctor_hospital_layout:
			/** 点击显示医院信息 */
			if (!"".equals(AppState.currentUser.getId())
					&& (AppState.currentUser.getId() != null)) {
				if ((doctorDetail != null)
						&& (doctorDetail.get("hospitalname") != null)) {
					hospitalDialog.show();
					new HospitalCheckTask(this)
							.execute(AppState.currentUser.getId());
				}
			} else {
				Toast.makeText(Consultation_Vip_Doctor_Activity.this, "请先登录",
						Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.consultation_vip_doctor_call_layout:
			/** 点击拨打电话 */
			if (!AppState.isLogin || (doctorDetail == null)) {
				showToast("请先登录");
			} else {
				// isPhoneCall picks the private or the public order task. Both get the user id and
				// the detail's "doctor_pkId" as a string.
				if (isPhoneCall) {
					new PrivateDoctorOrderTask(this).execute(
							AppState.currentUser.getId(), doctorDetail.get(
									"doctor_pkId").toString());
				} else {
					new PublicDoctorOrderTask(this).execute(
							AppState.currentUser.getId(), doctorDetail.get(
									"doctor_pkId").toString());
				}
			}
			break;

		}
	}

	// 切换展开/收起的文字和图标
	private void toggleExpand(LinearLayout expandLayout) {
		String toggleString = (String) toggleText.getText();
		String expand = getString(R.string.expand);
		String collapse = getString(R.string.collapse);

		// Example: if the label currently reads the expand string, it becomes the collapse string
		// with collapse_ic. Any other text, the collapse string included, switches it back to
		// expand with expand_ic.
		if (expand.equals(toggleString)) {
			toggleText.setText(collapse);
			toggleIcon.setBackgroundResource(R.drawable.collapse_ic);
		} else {
			toggleText.setText(expand);
			toggleIcon.setBackgroundResource(R.drawable.expand_ic);
		}

	}

	/**
	 * 根据两个视图的高度切换显示哪一个
	 * 
	 * @param collapsedView
	 *            折叠介绍
	 * @param fullView
	 *            完整介绍
	 * @return true代表显示折叠介绍，false代表显示完整介绍
	 */
	final boolean toggleOverflowVisibility(TextView collapsedView,
			TextView fullView) {
		// The heights are the laid-out pixel sizes, so before layout both are 0. Then the check
		// below is true and the collapsed view is shown.
		final int collapsedViewHeight = collapsedView.getHeight();
		final int fullViewHeight = fullView.getHeight();

		// Example: collapsed 120, full 200 gives 200 >= 120, so the collapsed view shows and true
		// is returned. Collapsed 120, full 80 shows the full view and returns false.
		if (fullViewHeight >= collapsedViewHeight) {
			collapsedView.setVisibility(View.VISIBLE);
			fullView.setVisibility(View.GONE);
			return true;
		} else {
			collapsedView.setVisibility(View.GONE);
			fullView.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * The handler is built with this activity and lives as long as the activity field.
	 */
	final Handler uiHandler = new MobileInfoRetryHandler(this);

	/**
	 * Starts the mobile task with the user's mobile phone and mobileNumber, which is set elsewhere
	 * before this is called.
	 */
	void loadMobileInfo(int attempt_count) {

		new MobileInfoTask(this).execute(AppState.currentUser.getMobilePhone(),
				mobileNumber);
	}

	/**
	 * 
	 * 提示错误信息
	 * 
	 * @param msg
	 *            消息
	 * */
	public void showMessageDialog(String msg) {
		// Unlike the offline dialog, this one has a single confirm button. Its listener gets the
		// activity and this dialog.
		final NiftyDialogBuilder messageDialog = new NiftyDialogBuilder(
				Consultation_Vip_Doctor_Activity.this,
				R.style.profile_pic_dialog);
		messageDialog
				.withTitle(getString(R.string.mess_dialog_promt_title))
				.withTitleColor(getResources().getColor(R.color.black))
				.withDividerColor(getResources().getColor(R.color.black))
				.withMessage(msg)
				.withMessageColor(getResources().getColor(R.color.black))
				.isCancelableOnTouchOutside(true).withDuration(200);
		messageDialog
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getResources().getString(
						R.string.dialog_positive_button))
				.setButton1Click(new OfflineDoctorCancelListener(this, messageDialog))
				.show();
	}

	/**
	 * The request number, doctor, order and pack ids go to the task's constructor. execute
	 * receives only the user id and doctor id.
	 */
	void submitOrder(String requestNum, String doctorId, String orderId,
			String packId) {
		new SubmitOrderTask(Consultation_Vip_Doctor_Activity.this, requestNum,
				doctorId, orderId, packId).execute(AppState.currentUser.getId(),
				doctorId);
	}

	/**
	 * 点击返回上一级
	 * 
	 * @param v
	 */
	public void backtopre(View v) {
		// Behaves the same as the system back button.
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_vip_doctor);
		// Must be read before initViews, which decides from it whether the order and chat actions
		// are enabled.
		isPrivateMode = getIntent().getBooleanExtra("private", false);
		// 初始化界面
		initViews();
		// The phone helper is initialised after the views, and it is released again in onDestroy.
		CCPApplication.getInstance().setInitialized(true);
		PhoneServiceHelper.init(getApplicationContext());
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string on devices that do not expose the
		// number, and this value is stored unchecked.
		PhoneServiceHelper.lineNumber = mTelephonyMgr.getLine1Number();
		// Read after initViews under the key "staus". A missing extra turns the "0" default into
		// null for the later click tasks.
		callStatus = getIntent().getStringExtra("staus");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the init call in onCreate.
		PhoneServiceHelper.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume, under the same pageName.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics page that onPause ends, using the same name.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
