/*
 * Shows the question-and-answer chat for one question and lets the user send follow-up text.
 * onCreate binds the views and sets up the progress dialog and the graphic list, but the question
 * itself loads in onResume. That happens only when AppState.openMode is -1 and the intent is not
 * marked graphic: the question id and end flag come from the intent, and LoadMessagesTask and
 * LoadReplaysTask are started. onNewIntent stores the new intent, so a reused instance reloads
 * from the new extras on its next resume. The broadcast receiver is registered only while the
 * activity is resumed, and sending is gated by canSend.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.medicaldevices.CCPAppState;
import com.pelletia.smarthome.personalcenter.PO.ChatMsgEntity;
import com.pelletia.smarthome.personalcenter.PO.GraphicBo;
import com.pelletia.smarthome.personalcenter.PO.SoundMeter;
import com.pelletia.smarthome.personalcenter.adapter.ChatAdapter;
import com.pelletia.smarthome.personalcenter.adapter.ChatManager;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_QuestionDetail_Activity extends BaseActivity
		implements View.OnClickListener {
	private final String TAG = "PersonalCenter_QuestionDetail_Activity";
	TextView titleView;
	EditText inputEdit;
	private LinearLayout toolLayout;
	private LinearLayout emojiLayout;
	private ImageView leftImage, rightImage, voiceImage, sendImage;
	private RelativeLayout contentLayout;
	RelativeLayout bottomLayout;
	private SoundMeter soundMeter;
	private LinearLayout recordLayout;
	private View voiceView;
	private LinearLayout sendLayout;
	int mode;
	String photo;
	Dialog progressDialog;
	SoapSerializationEnvelope envelope;
	Button sendButton;
	ChatAdapter chatHelper;
	/**
	 * Public and static, so code outside this instance can reach the list view; it is reassigned
	 * each time initViews runs.
	 */
	public static ListView chatList;
	List<ChatMsgEntity> chatMsgs = new ArrayList<ChatMsgEntity>();
	private String questionId;
	private boolean sending = false;
	private boolean loading = false;
	private int pageIndex = 1;
	private Handler handler = new Handler();
	/**
	 * Set to the question id on each load in onResume and logged there.
	 */
	String lastQuestionId = "";
	private TextView hintView;
	String draftText;
	List<Map<String, String>> historyList = new ArrayList<Map<String, String>>();
	String isEndFlag = null;
	String lastText = null;
	private boolean hasHistory = false;
	private boolean isGraphic = false;
	/**
	 * onClick ignores the send button while this is false. In the methods here it starts true and
	 * is only set to false, in sendQuestion.
	 */
	boolean canSend = true;
	private ArrayList<GraphicBo> graphicList = new ArrayList<GraphicBo>();
	/**
	 * 消息监听广播
	 * */
	private BroadcastReceiver receiver = new QuestionReceiver(this);

	/**
	 * 提示消息
	 * */
	@SuppressLint("ShowToast")
	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 发送问题
	 * */
	private void sendQuestion() {
		// Length is measured after trimming, so whitespace-only input counts as empty and
		// surrounding spaces do not count toward the limit. Example: "  hi  " is sent as "hi"; 151
		// non-space characters are refused with the limit message.
		String text = inputEdit.getText().toString().trim();
		int temp = inputEdit.getText().toString().trim().length();
		if (text.length() < 1) {
			if (temp != text.length()) {
				showToast(getString(R.string.personalcenter_questiondetail_wrongcomment));
			} else {
				showToast(getString(R.string.personalcenter_questiondetail_noempty));
			}
		} else if (text.length() > 150) {
			showToast(getString(R.string.personalcenter_questiondetail_exceedlimitation));
		} else {
			// Cleared before the task starts so a second tap cannot send the same text again.
			canSend = false;
			// The arguments are question id, user id and text. questionId is set only in onResume,
			// so it is null if no load has run yet.
			new CreatQuestionTask(this).execute(new String[] { questionId,
					AppState.currentUser.getId(), text });
		}
	}

	// 获取当前时间
	final String getCurrentTime() {
		// Calendar months start at 0, hence the +1. Only month and day are zero-padded; hour,
		// minute and second are not, so a time of 9:05:07 appears as "9:5:7" after the date.
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		if (month.length() == 1) {
			month = "0" + month;
		}
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		if (day.length() == 1) {
			day = "0" + day;
		}
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		String second = String.valueOf(c.get(Calendar.SECOND));
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":"
				+ mins + ":" + second);
		return sbBuffer.toString();
	}

	/**
	 * 初始化相关控件
	 * */
	public void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		chatList = (ListView) findViewById(R.id.chat_listview);
		chatList.setSelector(R.drawable.color_personalcenter_mainbackground);
		sendButton = (Button) findViewById(R.id.sendButton2);
		hintView = (TextView) findViewById(R.id.hintView);

		sendButton.setOnClickListener(this);
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		leftImage = (ImageView) findViewById(R.id.leftImage);

		rightImage = (ImageView) findViewById(R.id.rightImage);
		voiceView = findViewById(R.id.voiceView);
		voiceImage = (ImageView) findViewById(R.id.voiceButton);
		sendImage = (ImageView) findViewById(R.id.sendImage);
		recordLayout = (LinearLayout) findViewById(R.id.recordLayout);
		toolLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		emojiLayout = (LinearLayout) findViewById(R.id.emojiLayout);
		sendLayout = (LinearLayout) findViewById(R.id.sendLayout);
		// One SoundMeter is created per activity when the views are bound.
		soundMeter = new SoundMeter();

		inputEdit = (EditText) findViewById(R.id.inputEdit);
		// The watcher gets the activity itself, so it can reach the fields here as the text
		// changes.
		inputEdit.addTextChangedListener(new QuestionTextWatcher(this));
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
	}

	/**
	 * 显示错误提示
	 * */
	public void showDialog(String errorMessage) {
		// This dialog cannot be dismissed by touching outside it; the user must press its close
		// button, whose handler gets the builder.
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				R.style.dialog_untran2);
		dialogBuilder
				.withTitle(getString(R.string.statusactivity_feedback_fail))
				.withTitleColor(getResources().getColor(
						R.color.dialog_graphicbos_detail_statusactivity_greenbutton_press))
				.withDividerColor(getResources().getColor(
						R.color.dialog_graphicbos_detail_statusactivity_greenbutton_press))
				.withMessage(errorMessage)
				.withMessageColor(getResources().getColor(
						R.color.dialog_graphicbos_detail_statusactivity_greenbutton_press))
				.withIcon(getResources().getDrawable(R.drawable.test))
				.isCancelableOnTouchOutside(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.statusactivity_feedback_close))
				.setButton1Click(new QuestionDialogClickListener(this, dialogBuilder)).show();
	}

	public void initData() {
		// Must be created before onResume shows it; onCreate calls initViews, then initData, and
		// both run before the first onResume.
		progressDialog = new Myprogress(this)
				.createProgressDialog(getString(R.string.personalcenter_obtainquestion));
		// Replaces the empty list from the field's declaration and is null when the intent lacks
		// this extra.
		graphicList = (ArrayList<GraphicBo>) getIntent()
				.getSerializableExtra("grapicbolist");
	}

	/**
	 * 返回上一级界面
	 * */
	public void backtopre(View v) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendButton2:
			// Taps are dropped while a send is pending.
			if (canSend) {
				sendQuestion();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_question_detail_activity);
		// Keeps the keyboard hidden on entry, so the chat list is visible first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 禁止自动弹出输入法
		// Read here and read again in onResume from whatever intent is current.
		isGraphic = getIntent().getBooleanExtra("isgrapic", false);
		initViews();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent() in onResume would keep returning the first intent and reload
		// the old question.
		this.setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
		MobclickAgent.onPageEnd("PersonalCenter_QuestionDetail_Activity");
		MobclickAgent.onPause(this);
		// The shared ChatManager player is stopped only when its playing flag is set and the
		// player exists.
		if (ChatManager.isPlaying == true) {
			if (ChatManager.player != null) {
				ChatManager.player.stop();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(
				"com.pelletia.smarthome.personalcenter.ALLQ");
		registerReceiver(receiver, intentFilter);
		MobclickAgent.onPageStart("PersonalCenter_QuestionDetail_Activity");
		MobclickAgent.onResume(this);
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// Cancels the notification posted with id 3 each time the screen resumes.
		notificationManager.cancel(3);
		CCPAppState app = ((CCPApplication) this.getApplicationContext()).appState;
		Log.i("questionid", hasHistory + "");
		Log.i("questionidquestionid1==", lastQuestionId + "");
		// Loading happens only when AppState.openMode is -1; any other value leaves the chat as it
		// is.
		if(AppState.openMode==-1){
		isGraphic = getIntent().getBooleanExtra("isgrapic", false);
		
		if (!isGraphic) {
			isEndFlag = getIntent().getStringExtra("isEndFlag");
			photo = getIntent().getStringExtra("photo");
			// The end flag "00" disables the input and the send button and shows a zero follow-ups
			// hint. Nothing here enables them again when a later intent carries another flag.
			if ("00".equals(isEndFlag)) {
				inputEdit.setHint("你还有0次追问机会！");
				bottomLayout.setBackgroundColor(getResources().getColor(
						R.color.datepicker_default_disabled_day_color));
				inputEdit.setEnabled(false);
				sendButton.setEnabled(false);
			}
			questionId = getIntent().getStringExtra("questionid");
			lastQuestionId = questionId;
			Log.i("questionid1111111", "questionid33333");
			// The dialog is shown before both tasks start. The id is also stored in
			// AppState.currentQuestionId, and both tasks run on every resume that meets the
			// conditions above, so coming back to the screen reloads messages and replies.
			progressDialog.show();
			AppState.currentQuestionId=questionId;
			new LoadMessagesTask(this).execute(questionId);
			new LoadReplaysTask(this).execute(new String[] { questionId,
					AppState.currentUser.getId() });
		}
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
