/*
 * Hosts the app's home screen: a sliding side menu with account entries, and a four-tab area whose
 * pages are fragments swapped inside one content frame. onCreate may run an update check, builds
 * the views through initViews, registers a broadcast receiver, starts the push service and stores
 * itself in AppState.currentFrontFragment so other code can switch tabs through showFragment. Tab
 * changes go through selectTab into one click method per tab; each method hides the other
 * fragments and shows or creates its own in a single transaction. Shared AppState fields (login
 * flag, current user, portrait bitmap, pending page) decide what the menu header and consultation
 * page show, and onResume re-reads them every time the screen returns.
 */
package com.pelletia.smarthome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.pelletia.smarthome.appointment.Fragment.Appointment_Main_Fragment;
import com.pelletia.smarthome.consultation.Fragment.Consultation_NotVip_Main_Fragment;
import com.pelletia.smarthome.consultation.Fragment.Consultation_Vip_Main_Fragment;
import com.pelletia.smarthome.guide.GuideActivity;
import com.pelletia.smarthome.information.Fragment.Information_Main;
import com.pelletia.smarthome.monitoring.Fragment.Monitoring_Main_Fragment;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Account_Message_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Collection_Doctor_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_ConsulationPersonList_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_HealthData_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_ManageOrder_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_QuestionList_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Setting_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_message_center_Activity;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.PersonalCenter_Records_Activity;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.personalcenter.View.SlidingMenu;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.syvovio.health.view.CircleImageView;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

/**
 * @title MainActivity.java
 * @package com.pelletia.smarthome
 * @description 首页 
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends BaseActivity implements OnClickListener, AppState.FrontFragment {

	public static MainActivity instance = null;

	/** TAG标签 */
	private final String tag = "MainActivity";

	/**
	 * 滑动菜单
	 */
	public SlidingMenu slidingMenu;

	/**
	 * 监控、会诊、预约、资讯切换按钮
	 */
	RadioButton monitoringRadio;
	/**
	 * The four radio fields are passed as the View argument when selectTab calls the tab click
	 * methods; those methods ignore the argument.
	 */
	RadioButton consultationRadio;
	RadioButton appointmentRadio;
	RadioButton informationRadio;

	/**
	 * 存放Fragment
	 */
	private Fragment[] fragments = new Fragment[4];

	/**
	 * 显示Fragment
	 */
	private FrameLayout contentFrame;

	/**
	 * 当前页面所在位置
	 */
	private int currentTab = 0;

	/**
	 * Switching tabs never reads or writes this value.
	 */
	private int pendingTab = 0;

	/** 选项卡 */
	RadioGroup tabGroup;

	/**
	 * Overlay shown over the content while the sliding menu is open; tapping it closes the menu
	 * through onClick.
	 */
	private FrameLayout menuOverlay;

	/**
	 * 返回时间
	 */
	private long lastBackPressTime;

	/**
	 * 接收器
	 */
	private MainReceiver receiver;

	/** 封面图 */
	ImageView coverImage;
	/** 头像 */
	ImageView portraitImage;
	/** 头像 */
	private CircleImageView avatar;
	/** 手机 */
	private TextView loginText;
	/** 等级 */
	TextView levelText;

	
	/** 账户按钮 */
	private RelativeLayout accountLayout;
	/** 按键 */
	private LinearLayout exitLayout;
	/** 按键 */
	private TextView logoutText;
	/** 引导页按键 */
	private LinearLayout guideLayout;
	/** 设置按键 */
	private LinearLayout settingLayout;
	/** 消息中心 */
	LinearLayout messageCenterLayout;
	/** 在线咨询 */
	LinearLayout questionLayout;
	/** 记录 */
	private TextView recordsMenu;
	/** 管理订单 */
	private TextView manageOrderMenu;
	/** 收藏医生 */
	private TextView collectionMenu;
	/** 会诊人员 */
	private TextView consultationPersonMenu;
	/** 完善健康资料 */
	private TextView healthDataMenu;
	/** 拨打电话 */
	private TextView phoneCallText;

	/** 获取手机设备信息的工具 */
	public static String	getDeviceInfo(Context context) {
	    // Builds a JSON string with keys "mac" and "device_id". The device id comes from the first
	    // non-empty source in this order: telephony device id, then Wi-Fi MAC address, then
	    // Settings.Secure.ANDROID_ID. Any exception (for example a SecurityException when the
	    // phone-state permission is missing) is printed, and the method returns null instead of a
	    // string.
	    try {
	        org.json.JSONObject json = new org.json.JSONObject();
	        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        String device_id = tm.getDeviceId();
	        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	        String mac = wifi.getConnectionInfo().getMacAddress();
	        // With org.json, putting a null value removes the key, so a null MAC leaves "mac" out
	        // of the result.
	        json.put("mac", mac);
	        if( TextUtils.isEmpty(device_id) ){
	            // The MAC becomes the fallback only when the telephony id is null or empty; a MAC
	            // that is also empty passes the check below on to ANDROID_ID.
	            device_id = mac;
	        }
	        if( TextUtils.isEmpty(device_id) ){
	            device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	        }
	        json.put("device_id", device_id);
	        return json.toString();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pelletia_activity_main);
		// 检查更新
		if (((CCPApplication) getApplicationContext()).needCheckUpdate) {
			com.example.zengliangupdatetest.ZengliangActivity zengliang = new com.example.zengliangupdatetest.ZengliangActivity(
					this);
			zengliang.checkOut();
		}

		// 初始化界面
		initViews();
		// 注册广播接收器
		registerActionReceiver();
		// 启动百度推送
		PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		// From here on, other components holding AppState.currentFrontFragment can call
		// showFragment on this activity to switch tabs.
		AppState.currentFrontFragment = this;

	}
	
	private void initViews() {
		// The "type" extra holds the tab index as a decimal string; without it the first tab opens.
		currentTab = getIntent().hasExtra("type") ? Integer.valueOf(getIntent()
				.getStringExtra("type")) : 0;
		slidingMenu = (SlidingMenu) findViewById(R.id.sm_main_list);
		avatar = (CircleImageView) findViewById(R.id.cov_main_portrait_scenic);
		exitLayout = (LinearLayout) findViewById(R.id.ll_main_account_exit);
		exitLayout.setOnClickListener(this);
		logoutText = (TextView) findViewById(R.id.tv_main_logout);
		guideLayout = (LinearLayout) findViewById(R.id.ll_main_account_guide);
		guideLayout.setOnClickListener(this);
		settingLayout = (LinearLayout) findViewById(R.id.ll_personalCenter_setting);
		settingLayout.setOnClickListener(this);
		accountLayout = (RelativeLayout) findViewById(R.id.rl_main_account_login);
		accountLayout.setOnClickListener(this);
		loginText = (TextView) findViewById(R.id.tv_main_phone);
		phoneCallText = (TextView) findViewById(R.id.tv_main_phone_connection_me);
		phoneCallText.setOnClickListener(this);
		levelText = (TextView) findViewById(R.id.tv_main_user_level);
		collectionMenu = (TextView) findViewById(R.id.tv_main_record);
		collectionMenu.setOnClickListener(this);
		messageCenterLayout = (LinearLayout) findViewById(R.id.ll_main_account_message_center);
		coverImage = (ImageView) findViewById(R.id.iv_main_personal_image);
		messageCenterLayout.setOnClickListener(this);
		questionLayout = (LinearLayout) findViewById(R.id.ll_main_account_question);
		portraitImage = (ImageView) findViewById(R.id.iv_main_personal_image_scenic);
		questionLayout.setOnClickListener(this);
		healthDataMenu = (TextView) findViewById(R.id.tv_main_personalitylist_basicinformation);
		healthDataMenu.setOnClickListener(this);
		contentFrame = (FrameLayout) findViewById(R.id.fl_content);
		contentFrame.setOnClickListener(this);
		menuOverlay = (FrameLayout) findViewById(R.id.menu_overlay);
		menuOverlay.setOnClickListener(this);
		// The sliding menu keeps a reference to the overlay so it can manage its visibility. The
		// check below matches the overlay's initial visibility to the menu's current state.
		slidingMenu.setFrameLayout(menuOverlay);

		if (slidingMenu.isMenuOpen()) {
			menuOverlay.setVisibility(View.VISIBLE);
		} else {
			menuOverlay.setVisibility(View.GONE);
		}

		// These three entries are looked up inside the sliding menu's view tree, not the whole
		// window; their ids must exist under sm_main_list.
		manageOrderMenu = (TextView) slidingMenu
				.findViewById(R.id.tv_main_personal_center_manage_order);
		manageOrderMenu.setOnClickListener(this);
		consultationPersonMenu = (TextView) slidingMenu
				.findViewById(R.id.tv_personal_center_consultation_person);
		consultationPersonMenu.setOnClickListener(this);
	

		recordsMenu = (TextView) slidingMenu.findViewById(R.id.tv_main_records);
		recordsMenu.setOnClickListener(this);

		monitoringRadio = (RadioButton) findViewById(R.id.rb_monitoring);
		consultationRadio = (RadioButton) findViewById(R.id.rb_consultation);
		appointmentRadio = (RadioButton) findViewById(R.id.rb_appointment);
		informationRadio = (RadioButton) findViewById(R.id.rb_information);
		tabGroup = (RadioGroup) findViewById(R.id.rg_bottom_tabs);
		// Monitoring is checked first as the default. selectTab checks a different radio only for
		// indexes 1 to 3, so for "type" 2 the appointment button ends up checked and its page
		// shown.
		tabGroup.check(R.id.rb_monitoring);
		selectTab(currentTab);
		getDeviceInfo(this);
	}
	/**
	 * 退出方法
	 * void
	 */
	private void cancel() {
		// A logged-in user gets a confirmation dialog whose buttons are handled by
		// DialogLeftListener and DialogRightListener. Without a login the activity closes
		// immediately.
		if (AppState.isLogin) {
			showTipDialog(getString(R.string.personal_center_exit_content));
		} else {
			finish();
		}

	}

	/**
	 * 注册一个接收器
	 */
	public void registerActionReceiver() {
		// The receiver holds this activity and only hears broadcasts with the exact action below.
		// onDestroy unregisters it, so every onCreate must be paired with one onDestroy.
		receiver = new MainReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelletia.smarthome.MainActivity.MyReceiver");
		registerReceiver(receiver, filter);
	}

	public void showTipDialog(String select) {
		// The message characters at indices 14, 15 and 16 are drawn in red. setSpan throws
		// IndexOutOfBoundsException unless the message is at least 17 characters long.
		final NiftyDialogBuilder dialog = new NiftyDialogBuilder(this, R.style.dialog_untran);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED); 
		CharSequence text = new SpannableString(select);
		((Spannable)text).setSpan(span, 14, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		SpannableStringBuilder ssb = new SpannableStringBuilder(select); 
		ssb.setSpan(new ForegroundColorSpan(Color.RED),14,17,Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 文本中第15到第17个字符显示为红色
		// Both buttons get listeners that also receive the dialog, so they can dismiss it. The
		// dialog can also be cancelled by touching outside it, and it opens with a 200 ms
		// vertical-flip animation.
		dialog.withTitle(getString(R.string.personal_center_exit_title)).withTitleColor(getResources().getColor(R.color.main_titlebar_1)).withDividerColor(getResources().getColor(R.color.main_titlebar_1)).withMessage(ssb)
				.withMessageColor(getResources().getColor(R.color.main_titlebar_1)).isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv).withButton1Text(getString(R.string.personal_center_dialog_exit_sure))
				.withButton2Text(getString(R.string.personal_center_dialog_exit_cancel))
				.setButton1Click(new DialogLeftListener(this,dialog))
				.setButton2Click(new DialogRightListener(this,dialog))
				.show();
	}

	/**
	 * 预约点击事件
	 * void
	 */
	public void appointmentClick(View v) {
		// The appointment page is created once and later only shown again. Hiding the other pages
		// and showing this one happen in one commit, so only one page is ever visible at a time.
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != 2) {
				if (fragments[i] != null) {
					transaction.hide(fragments[i]);
				}
			}
		}

		if (fragments[2] == null) {
			fragments[2] = new Appointment_Main_Fragment();
			// A freshly built fragment is never added yet, so this check always passes on first
			// creation.
			if (!fragments[2].isAdded()) {
				// commitAllowingStateLoss lets the switch run even after the activity state has
				// been saved (for example from onResume or a broadcast), where commit would throw
				// IllegalStateException.
				transaction.add(R.id.fl_content, fragments[2])
						.commitAllowingStateLoss();
			}
		} else {
			transaction.show(fragments[2]).commitAllowingStateLoss();
		}
		slidingMenu.closeMenu();
		currentTab = 2;
	}

	/**
	 * 提示框返回事件
	 * 
	 * @param v
	 *            void
	 */
	public void back(View v) {
		// Clears the login flag and starts MainActivity again, so the new screen's onResume shows
		// the logged-out header.
		AppState.isLogin = false;
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * 会诊事件
	 * void
	 */
	public void consultationClick(View v) {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != 1) {
				if (fragments[i] != null) {
					transaction.hide(fragments[i]);
				}
			}
		}
		if (fragments[1] != null) {
			// The consultation page is removed and rebuilt on every visit, so the VIP check below
			// re-runs with the current login and level.
			transaction.remove(fragments[1]);
			fragments[1] = null;
		}
		if (fragments[1] == null) {
			// Only a logged-in user with level "01" gets the VIP page; levels "00", "02" and any
			// other value get the non-VIP page. Because of short-circuit evaluation, currentUser
			// is not read when isLogin is false.
			if (AppState.isLogin == true && AppState.currentUser.getUserLevel().equals("01")) {
				fragments[1] = new Consultation_Vip_Main_Fragment();
			} else {
				fragments[1] = new Consultation_NotVip_Main_Fragment();
			}

			if (!fragments[1].isAdded()) {
				transaction.add(R.id.fl_content, fragments[1])
						.commitAllowingStateLoss();
			}
		} else {
			transaction.show(fragments[1]).commitAllowingStateLoss();
		}
		slidingMenu.closeMenu();
		currentTab = 1;
	}

	/**
	 * 咨询事件
	 * void
	 */
	public void informationClick(View v) {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != 3) {
				if (fragments[i] != null) {
					transaction.hide(fragments[i]);
				}
			}
		}
		// Like the appointment page, the information page is created on first use and then only
		// shown again.
		if (fragments[3] == null) {
			fragments[3] = new Information_Main();
			if (!fragments[3].isAdded()) {
				transaction.add(R.id.fl_content, fragments[3])
						.commitAllowingStateLoss();
			}
		} else {
			transaction.show(fragments[3]).commitAllowingStateLoss();
		}
		slidingMenu.closeMenu();
	}

	/**
	 * 监控点击事件
	 * void
	 */
	public void monitoringClick(View v) {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != 0) {
				if (fragments[i] != null) {
					transaction.hide(fragments[i]);
				}
			}
		}

		// Monitoring is also rebuilt on each visit, so its fragment starts fresh every time tab 0
		// is selected.
		if (fragments[0] != null) {
			transaction.remove(fragments[0]);
			fragments[0] = null;
		}
		if (fragments[0] == null) {
			fragments[0] = new Monitoring_Main_Fragment();
			if (!fragments[0].isAdded()) {
				transaction.add(R.id.fl_content, fragments[0])
						.commitAllowingStateLoss();
			}
		} else {
			transaction.show(fragments[0]).commitAllowingStateLoss();
		}
		slidingMenu.closeMenu();
		currentTab = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Most menu entries below follow one rule: a logged-in user goes to the requested screen,
		// and anyone else is sent to the login activity instead.
		case R.id.rl_main_account_login:
			// 个人中心基本信息点击登录或者资料完善
			if (AppState.isLogin) {
				Intent intent = new Intent(MainActivity.this,
						PersonalCenter_Account_Message_Activity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MainActivity.this,
						PersonalCenter_Logining_Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_main_account_exit:
			cancel();
			break;
		case R.id.ll_main_account_guide:
			Intent intent = new Intent(MainActivity.this,
					GuideActivity.class);
			// The "flag" extra lets GuideActivity tell that it was opened from the menu rather
			// than at first launch.
			intent.putExtra("flag", true);
			startActivity(intent);
			break;
		case R.id.ll_main_account_message_center:
			if (AppState.isLogin) {
				messageCenterLayout.setSelected(false); // the pushed messages are read there
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_message_center_Activity.class));
			} else {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_Logining_Activity.class));
			}
			break;
		case R.id.ll_main_account_question:
			if (AppState.isLogin) {
				// Clears the selected state that marks unread replies before opening the question
				// list.
				questionLayout.setSelected(false); // the replies are read there
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_QuestionList_Activity.class));
			} else {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_Logining_Activity.class));
			}
			break;
		case R.id.tv_main_record:
			if (AppState.isLogin) {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_Collection_Doctor_Activity.class));
			} else {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_Logining_Activity.class));
			}
			break;
		case R.id.tv_main_records:
			if (AppState.isLogin) {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_Records_Activity.class));
			} else {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_Logining_Activity.class));
			}
			break;
		case R.id.menu_overlay:
			// When the overlay is tapped while the menu is closed, nothing happens.
			if (slidingMenu.isMenuOpen()) {
				menuOverlay.setVisibility(View.GONE);
				slidingMenu.closeMenu();
			}
			break;
		case R.id.tv_main_personalitylist_basicinformation:
			if (AppState.isLogin) {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_HealthData_Activity.class));
			} else {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_Logining_Activity.class));
			}
			break;
		case R.id.tv_main_personal_center_manage_order:
			if (AppState.isLogin) {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_ManageOrder_Activity.class));
			} else {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_Logining_Activity.class));
			}
			break;
		case R.id.tv_personal_center_consultation_person:
			if (AppState.isLogin) {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_ConsulationPersonList_Activity.class));
			} else {
				startActivity(new Intent(MainActivity.this,
						PersonalCenter_Logining_Activity.class));
			}
			break;
		case R.id.tv_main_phone_connection_me:
			// ACTION_DIAL opens the dialer with AppState.servicePhone filled in but does not place
			// the call, so no call permission is needed.
			Intent phoneIntent =  new Intent("android.intent.action.DIAL", 
					Uri.parse("tel:"+AppState.servicePhone)); 
			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phoneIntent);
			break;
		case R.id.ll_personalCenter_setting:
			startActivity(new Intent(MainActivity.this, PersonalCenter_Setting_Activity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives clicks from layout views with no listener set in initViews; it opens or closes the
	 * menu depending on its current state.
	 */
	public void toggleMenu(View v) {
		slidingMenu.toggle();
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 2000 ms to exit. Because lastBackPressTime starts at 0,
		// the first press always shows the toast. For example, a press at t=10000 stores 10000; a
		// second press at t=11500 is only 1500 ms later, so it exits.
		if (keyCode == event.KEYCODE_BACK) {
			if (!slidingMenu.isMenuOpen()) {
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// Exiting resets the shared session in AppState to a blank user, logged out,
					// with no portrait, no firmware flag and empty lists. The chat service is
					// logged out only if a chat login happened.
					levelText.setVisibility(View.GONE);
					AppState.currentUser = new UserModel();
					AppState.isLogin = false;
					AppState.portraitBitmap = null;
					AppState.firmwareUpdateAvailable = false;
					AppState.appointPerson.clear();
					AppState.ownedServicePackIds.clear();
					if(AppState.isChatLogin) {
						EMChatManager.getInstance().logout();
					}
					finish();
				}
				return true;
			} else {
				// With the menu open, Back only closes it and the method returns false, so the
				// event is not consumed.
				slidingMenu.closeMenu();
			}

		} else if (keyCode == event.KEYCODE_MENU) {
			slidingMenu.toggle();
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd and onPause pair with onPageStart and onResume in onResume; they must use the
		// same page name "MainActivity".
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the side-menu header for the current login state when the activity comes back
		// from being stopped. onResume runs right after and refreshes the header again.
		if (!AppState.isLogin) {
			avatar.setImageResource(R.drawable.personal_icon_cancel);
			exitLayout.setVisibility(View.VISIBLE);
			loginText.setText("登录");
		} else {
			exitLayout.setVisibility(View.VISIBLE);
			loginText.setText(AppState.currentUser.getMobilePhone());
			if (AppState.portraitBitmap != null && !"".equals(AppState.portraitBitmap)) {
				avatar.setImageBitmap(AppState.portraitBitmap);
			}
		}
	}

	@SuppressLint("CommitTransaction")
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainActivity");
		MobclickAgent.onResume(this);
		// 设置用户等级
		if ("00".equals(AppState.currentUser.getUserLevel())) {
			// 普通用户
			levelText.setVisibility(View.VISIBLE);
			levelText.setText("普通会员");
			levelText.setTextColor(getResources().getColor(
					R.color.level_background_1));

		} else if ("01".equals(AppState.currentUser.getUserLevel())) {
			// VIP用户
			levelText.setVisibility(View.VISIBLE);
			levelText.setText("VIP会员");
			levelText.setTextColor(getResources().getColor(
					R.color.level_background_3));

		} else if ("02".equals(AppState.currentUser.getUserLevel())) {
			// VIP用户
			levelText.setVisibility(View.VISIBLE);
			levelText.setText("VIP会员");
			levelText.setTextColor(getResources().getColor(
					R.color.level_background_1));
		} else {
			levelText.setVisibility(View.GONE);
		}
		// A pending request for page 1 (for example saved before a login) is served once after
		// login. It is reset to -1 first, so later resumes don't switch tabs again.
		if(AppState.pendingPage==1&&AppState.isLogin) {
			AppState.pendingPage=-1;
			consultationClick(consultationRadio);
		}
		/**
		 * 根据登录状态刷新侧滑菜单中的用户信息
		 */
		if (!AppState.isLogin) {
			avatar.setBackgroundResource(R.drawable.personal_icon_cancel);
			exitLayout.setVisibility(View.VISIBLE);
			loginText.setText("登录");
			levelText.setVisibility(View.GONE);
			logoutText.setText("退出");
		} else {
			logoutText.setText("注销");
			exitLayout.setVisibility(View.VISIBLE);
			loginText.setText(AppState.currentUser.getMobilePhone());
			if (AppState.portraitBitmap != null && !"".equals(AppState.portraitBitmap)) {
				avatar.setImageBitmap(AppState.portraitBitmap);
			}
			if (AppState.portraitBitmap != null && !"".equals(AppState.portraitBitmap)) {
				avatar.setImageBitmap(AppState.portraitBitmap);
			}
			// A new UserInfoTask runs on every resume while logged in. It receives the current
			// user id and the cover and portrait views to fill.
			new UserInfoTask(this, coverImage, portraitImage).execute(new String[] { AppState.currentUser.getId() });

		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in onCreate; unregistering a receiver that was never
		// registered would throw IllegalArgumentException.
		super.onDestroy();
		// 取消接收器
		unregisterReceiver(receiver);

	}

	@Override
	public void showFragment(int index) {
		// Callback from AppState.FrontFragment; other components switch tabs through it using the
		// same indexes as the fragments array.
		selectTab(index);
	}

	/**
	 * 选择其中一个tab
	 * 
	 * @param position
	 */
	private void selectTab(int position) {
		// currentTab is stored before the switch, so an index outside 0 to 3 is still stored even
		// though no page changes.
		currentTab = position;
		switch (position) {
		case 0:
			monitoringClick(monitoringRadio);
			break;
		case 1:
			// The radio is checked before the page switches so the tab bar matches the page shown.
			// Case 0 leaves the radio as it was.
			tabGroup.check(R.id.rb_consultation);
			consultationClick(consultationRadio);
			break;
		case 2:
			tabGroup.check(R.id.rb_appointment);
			appointmentClick(appointmentRadio);
			break;
		case 3:
			tabGroup.check(R.id.rb_information);
			informationClick(informationRadio);
			break;
		default:
			break;
		}
	}

}
