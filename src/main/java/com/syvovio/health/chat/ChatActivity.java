/*
 * Runs the chat screen for one consult with a doctor, either one-to-one or as a family group chat,
 * built from the ConsultItem passed in the launching intent. onCreate checks that item, then
 * initChat either loads local messages through ChatModel into the MessageSender adapter or first
 * fetches the doctor's data from the server. While the screen is started, it binds ChatService to
 * page in older history and listens to the chat SDK for new, offline and acknowledged messages;
 * onStop undoes the listener and the current-session mark. The consult state decides the bottom
 * bar: 0 and 1 keep input open, 2 shows the comment tip, and 3 marks a cancelled consult. Any
 * message whose display type is 1 moves the state to 2. Comments are fetched and published through
 * DoctorDetailModel, and every HTTP result returns through onSuccess or onFailure.
 */
package com.syvovio.health.chat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.consult.DoctorDetailModel;
import com.syvovio.health.consult.chat.ChatManager;
import com.syvovio.health.db.domain.ChatMsgEntity;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.PatientComment;
import com.syvovio.health.familydoctor.SignDoctorDetailActivity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.message.MessageIndicate;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.PasteEditText;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天activity
 *
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, ChatModel.SendCallback,
		ChatService.SyncChatMsgsCallback, MessageSender.AvatarClickListener, EMEventListener {

	public static ChatActivity current = null;
	/**
	 * 医生名称
	 */
	private String doctorName;
	ImageView micImage;
	/**
	 * Set by selectPicFromCamera just before the camera is launched with request 18.
	 * onActivityResult reads it back for that request, so it must survive until the camera
	 * returns.
	 */
	private File cameraFile;
	/**
	 * Created in onCreate only when the power service exists. It is held while the press-to-speak
	 * button is down and released on release, on cancel and on a failed start.
	 */
	private PowerManager.WakeLock wakeLock;
	private InputMethodManager inputMethodManager;
	/**
	 * Filled in initView with the 14 recording animation frames, in order from 01 to 14.
	 */
	Drawable[] recordFrames;
	ChatModel chatModel;
	/**
	 * Taken from consultItem.getSession(). Together with receipt it selects the local messages,
	 * and it must equal an incoming message's sessionId attribute for that message to be shown.
	 */
	String sessionId;
	/**
	 * The doctor's twAccount, used as the peer id. One-to-one messages are accepted only from it,
	 * and group messages only when addressed to it.
	 */
	String receipt;
	/**
	 * Null until initData first runs, which is why every add and refresh path checks it before
	 * use.
	 */
	MessageSender messageAdapter;
	ListView messageList;
	private View moreMenu;
	Button moreButton;
	View voiceModeButton;
	private View keyboardModeButton;
	View sendButton;
	private View pressToSpeakButton;
	private LinearLayout buttonContainer;
	private View recordingContainer;
	private TextView recordingHint;
	private PasteEditText inputEdit;
	private VoiceRecorder voiceRecorder;

	private LocalBroadcastManager broadcastManager;
	/**
	 * Cleared once ChatService reports that the last page has been synced. After that,
	 * pull-to-refresh only shows the no-more-messages toast.
	 */
	boolean hasMoreHistory = true;
	/**
	 * Read from the CHAT_TYPE extra with a default of 1. A value of 2 means group chat here, and
	 * sendFile also maps 3 to a chat room.
	 */
	private int chatType;
	private int doctorId;
	/**
	 * Sign-team id from the doctor; openSignDoctorDetail does nothing unless this is above 0.
	 */
	int teamId;
	ConsultItem consultItem;
	RelativeLayout editLayout;
	/**
	 * Switched to GroupChat in onCreate when chatType is 2. It is passed along when unread counts
	 * are cleared, so the right conversation kind is reset.
	 */
	private EMMessage.ChatType chatTypeEnum = EMMessage.ChatType.Chat;
	/**
	 * The next history page to request from ChatService. syncChatMessages resets it to 1, and
	 * syncSuccess increments it after every result, including empty ones.
	 */
	int syncPage = 1;
	String playingMessageId;
	public String sessionTag;

	/**
	 * Non-null only after binding has delivered the service. syncChatMessages binds while it is
	 * null, and onDestroy unbinds only when it is set.
	 */
	ChatService chatService;
	private ServiceConnection serviceConnection = new ChatServiceConnection(ChatActivity.this);

	View doctorCommentItem;
	private ImageView userAvatar;
	private RatingBar commentScoreBar;
	private TextView commentContentView;

	private HealthAlertDialog commentDialog;
    private HealthAlertDialog commentDetailDialog;
	private RatingBar commentRatingBar;
	private EditText commentEdit;

	/**
	 * Taken from the consult type, or -1 when there is none. Type 30 skips the consult-id check
	 * and history syncing. Types 14 and 8 trigger session reactivation in notifyConsultStatus.
	 */
	int consultTypeId;

	/** 是否允许重新激活咨询状态 */
	private boolean allowRefresh = true;

	/**
	 * 咨询状态
	 */
	private int consultState = -1;
	/**
	 * 点评信息
	 */
	private PatientComment patientComment;

	private TextView commentTip;

	/**
	 * 是否点评
	 */
	private boolean isComment = false;

	SwipeRefreshLayout swipeLayout;

	/**
	 * Given to VoiceRecorder in initView. onDestroy clears everything still queued on it.
	 */
	private Handler uiHandler = new FrameUpdateHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// Without an intent or a ConsultItem under "data", the screen finishes before any model or
		// view exists. Everything after this point relies on consultItem being non-null.
		Intent intent = getIntent();
		if (intent != null) {
			consultItem = (ConsultItem) intent.getSerializableExtra("data");
			chatType = intent.getIntExtra("CHAT_TYPE", 1);
			if (chatType == 2) { // 家庭群聊 暂时使用2作为群聊标识
				chatTypeEnum = EMMessage.ChatType.GroupChat;
			}

            // Doctor fields are copied only when the consult already carries a doctor. Where it
            // does not, GET_DOCTOR_HX_MSG supplies the doctor later in onSuccess.
            if(consultItem != null && consultItem.getDoctor() != null) {
                receipt = consultItem.getDoctor().getTwAccount();
                teamId = consultItem.getDoctor().getSignTeamId();
                doctorId = consultItem.getDoctor().getId();
                if (chatType == 2) {
                    titleBarView.setRightViewIcon(R.drawable.group_icon);
                    titleBarView.setOnRightViewClickListener(new OpenGroupMembersListener(this));
                }
            }

			if (consultItem != null) {
				// Marks this session's unread messages as read as soon as the screen opens, and
				// adds the cleared number to unreadCount.
				clearUnreadCount();
			} else {
				finish();
				return;
			}
		} else {
			finish();
			return;
		}
		chatModel = new ChatModel(this);
		chatModel.setHttpListener(this);
		doctorDetailModel = new DoctorDetailModel(this);
		doctorDetailModel.setHttpListener(this);
		// initView must run before initChat, because startSwipeRefresh uses swipeLayout.
		initView();
		broadcastManager = LocalBroadcastManager.getInstance(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 设置软键盘在展开是总是隐藏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		if (getSystemService(POWER_SERVICE) != null) {
			wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, "jdoe");
		}

		// Any value of 0 or below becomes 0. initChat then treats 0 and 1 as local loading and 4
		// as a server fetch; other values only show the spinner.
		int chatGetDataType = consultItem.getChatGetDataType();
		if (chatGetDataType <= 0) {  // 未赋值时默认为0
			chatGetDataType = 0;
		}
		// When the chat SDK reports no login, checkHxLogin shows a toast and finishes the screen.
		if (!checkHxLogin()) {
			return;
		}
		initChat(chatGetDataType);
	}

	/**
	 * 检查环信是否登录．
	 */
	private boolean checkHxLogin() {
		if (!EMChat.getInstance().isLoggedIn()) {
			showToast(R.string.str_hx_not_login);
			finish();
		}
		return true;
	}

	/**
	 * 根据获取消息的方式初始化聊天
	 */
	private void initChat(int chatGetDataType) {
		// Clears pending chat notifications, then starts the spinner. startSwipeRefresh also
		// schedules it to stop after one second.
		ChatManager.getInstance().getNotifier().reset();
		startSwipeRefresh(true);
		switch (chatGetDataType) {
			// For 0 and 1 the consult is already complete, so title, comment state and any
			// forwarded messages are set up right away.
			case 0:
			case 1:
				initChatParameters();
				initTitle();
				initComment();
				sendImportMessages(1);
				break;
			// For 4 the consult lacks its doctor details. The title, comment state and adapter
			// setup wait for the GET_DOCTOR_HX_MSG response handled in onSuccess.
			case 4:
				initChatParameters();
				chatModel.getDoctorChatMesg(RequestType.GET_DOCTOR_HX_MSG, consultItem.getId());
				showLoadingDialog();
				break;
			default:
				break;
		}
	}

	private void initChatParameters() {
		// Without a doctor there is no receipt to chat with, so the screen closes.
		if (consultItem == null || consultItem.getDoctor() == null) {
			finish();
			return;
		}
		// 会话ID为与医生的聊天标识
		sessionId = consultItem.getSession();

		consultState = consultItem.getConsultState();
		consultTypeId = consultItem.getConsultType() != null ? consultItem.getConsultType().getId() : -1;

		// The parameters are valid only when session and receipt are non-empty and, for every type
		// except 30, the consult id is above 0. Example: type 30 with id 0 and both strings set
		// passes; type 1 with id 0 fails.
		boolean parameterCorrect = true;
		if (sessionId == null || "".equals(sessionId)) {
			parameterCorrect = false;
		}
		if (receipt == null || "".equals(receipt)) {
			parameterCorrect = false;
		}

		if (consultTypeId != 30) {
			if (consultItem.getId() <= 0) {
				parameterCorrect = false;
			}
		}
		// Only a valid session is registered as current in ConsultMessageCache. Invalid parameters
		// still set isComment below and then finish the screen.
		if (parameterCorrect) {
			ConsultMessageCache.getInstance().setmCurrentSession(sessionId);
		}

		//是否点评
		if (consultItem.getIsComment() == 1) {
			isComment = true;
		} else {
			isComment = false;
		}

		if (!parameterCorrect) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onStop forgets the open session: back in front (e.g. from the gallery), the chat is open again, so
		// what arrives now is read here, and what came while it was away is shown (and read) now.
		if (!isFinishing() && !TextUtils.isEmpty(sessionId)) {
			ConsultMessageCache.getInstance().setmCurrentSession(sessionId);
			clearUnreadCount();
		}
		// After the login check, resumeChat restarts history syncing and reloads local messages.
		if (checkHxLogin()) {
			resumeChat();
		}

		// This registration is paired with the unregister in onStop. Events therefore reach this
		// screen only while it is started.
		ChatManager.getInstance().pushActivity(this);
		// 注册消息事件的listener
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck,
						EMNotifierEvent.Event.EventReadAck });
	}

	private void resumeChat() {
		// Runs on every resume, so messages that arrived while the screen was stopped are merged
		// into the list.
		ChatManager.getInstance().getNotifier().reset();
		syncChatMessages();
		initData();
	}

	/**
	 * 绑定同步服务或重新从第一页开始同步聊天记录
	 */
	private void syncChatMessages() {
		// Type 30 consults are not synced from the service. The first call binds the service;
		// later calls restart from page 1 on the existing binding.
		if (consultTypeId != 30) {
			if (chatService == null) {
				bindService(new Intent(this, ChatService.class), serviceConnection, BIND_AUTO_CREATE);
			} else {
				syncPage = 1;
				chatService.startToSync(consultItem.getId(), syncPage);
			}
		}
	}

	/**
	 * Sends, in list order, the messages handed over in the "need_send_data" extra. Entries whose
	 * type is not txt, img or audio are ignored, and audio whose file no longer exists is skipped
	 * by sendVoice.
	 */
	private void sendImportMessages(int chatType) {
		List<ChatMsgEntity> msgEntity = null;
		Intent intent = getIntent();
		if (intent != null) {
			msgEntity = intent.getParcelableArrayListExtra("need_send_data");
			if (msgEntity == null) {
				return;
			}
		}

		// initData must come first, because every send method adds its message to messageAdapter.
		initData();
		for (ChatMsgEntity item : msgEntity) {
			String entryChatType = item.getChatType();
			if ("txt".equals(entryChatType)) {
				sendText(item.getChatMsg());
			} else if ("img".equals(entryChatType)) {
				sendPicture(item.getSourceImage());
			} else if ("audio".equals(entryChatType)) {
				sendVoice(item.getVoiceUrl(), voiceRecorder.getVoiceFileName(doctorName),
						item.getVoiceDuration(), false);
			}
		}
	}

	/**
	 * The first call builds the adapter with the doctor's portrait and id and attaches it to the
	 * list; later calls merge the fresh local messages into it. In both branches the spinner stops
	 * early only when messages exist; otherwise the one-second timer ends it.
	 */
	public synchronized void initData() {

		if (messageAdapter == null) {
			messageAdapter = new MessageSender(this, receipt, null, messageList, consultItem.getDoctor().getPortrait(),
                    consultItem.getDoctor().getId(), chatModel, sessionId, this , chatType);
			List<EMMessage> emMessages = chatModel.getMessage(sessionId, receipt);
			if (emMessages != null && emMessages.size() > 0) {
				stopSwipeRefresh();
			}
			// The state is checked before the list is filled, so a closing message already on disk
			// hides the input before the user can type.
			parseLastMessageState(emMessages);
			messageAdapter.setData(emMessages);
			messageList.setAdapter(messageAdapter);
			messageAdapter.selectLast();
		} else {
			List<EMMessage> emMessages = chatModel.getMessage(sessionId, receipt);
			if (emMessages != null && emMessages.size() > 0) {
				stopSwipeRefresh();
			}
			parseLastMessageState(emMessages);
			messageAdapter.convergedData(emMessages);
			messageAdapter.selectLast();
		}
	}

	/**
	 * 获取点评信息
	 */
	private DoctorDetailModel doctorDetailModel;

	/**
	 * The comment is requested only for consults already marked as commented. The result arrives
	 * in onSuccess as GET_CUSTOMER_COMMENT.
	 */
	public void initComment() {
		if (isComment) {
			doctorDetailModel.getPatientComment( consultItem.getId());
			showLoadingDialog();
		}
	}

	/**
	 * Re-reads the local messages and re-derives the consult state from the last one, without
	 * touching the adapter.
	 */
	static void reloadMessages(ChatActivity activity) {
		activity.parseLastMessageState(activity.chatModel.getMessage(activity.sessionId, activity.receipt));
	}

	// The consult state that addMessage and addMessages apply with the adapter change.
	static void applyAddedMessage(ChatActivity activity, EMMessage message) {
		activity.updateStateByMessage(message);
	}

	static void applyAddedMessages(ChatActivity activity, List<EMMessage> messages) {
		activity.updateStateByMessages(messages);
	}

	static void applyMessages(ChatActivity activity, List<EMMessage> messages) {
		activity.updateStateByMessages(messages);
	}

	/**
	 * 解析最后一句消息的状态
	 */
	private void parseLastMessageState(List<EMMessage> messages) {
		// Only the last message counts, and only while the state is 0 or 1. Example: state 1 with
		// a last message of display type 1 becomes state 2, and the comment tip replaces the input
		// bar. A null or empty list changes nothing.
		if (messages != null && !messages.isEmpty()) {
			EMMessage lastMsg = messages.get(messages.size() - 1);
			switch (consultState) {
				case 0:
				case 1:
					int displayType = MessageSender.getDisplayType(lastMsg);
					if (displayType == 1) {
						consultState = 2;
						consultItem.setConsultState(consultState);
						updateCommetsView(null);
					}
					break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any voice message still playing when the screen leaves the foreground.
		if (VoiceMessagePlayer.playing) {
			VoiceMessagePlayer.current.stopPlayVoice();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Emptying the current session here means messages arriving while the screen is hidden
		// count as unread; onResume sets the session again.
		EMChatManager.getInstance().unregisterEventListener(this);
		ChatManager.getInstance().popActivity(this);
		ConsultMessageCache.getInstance().emptySession();

		// The change broadcast is sent only if this screen cleared unread messages since the last
		// stop. The counter is then reset.
		if (unreadCount > 0) {
			Intent intent = new Intent();
			intent.setAction("action_consult_data_change");
			broadcastManager.sendBroadcast(intent);
			unreadCount = 0;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();//解绑这个服务
		// The callback is removed before unbinding, so a sync that finishes late does not call
		// back into a destroyed screen.
		if (chatService != null) {
			chatService.setSyncChatMsgsCallback(null);
			unbindService(serviceConnection);
		}
		if (messageAdapter != null) {
			messageAdapter.clearTimer();
		}
		uiHandler.removeCallbacksAndMessages(null);
		clearUnreadCount();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		messageList = (ListView) findViewById(R.id.list);

		inputEdit = (PasteEditText) findViewById(R.id.et_sendmessage);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		sendButton = findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
		moreButton = (Button) findViewById(R.id.btn_more);
		buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);

		moreMenu = findViewById(R.id.more);

		commentTip = (TextView) findViewById(R.id.comment_tip);
		doctorCommentItem = findViewById(R.id.doctor_comment_item);
		userAvatar = (ImageView) findViewById(R.id.user_avatar);
		commentScoreBar = (RatingBar) findViewById(R.id.comment_score);
		commentContentView = (TextView) findViewById(R.id.comment_content);
		recordFrames = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_14), };

		// Focus goes to the edit container rather than the text field, which keeps the soft
		// keyboard closed on entry.
		editLayout.requestFocus();
		voiceRecorder = new VoiceRecorder(uiHandler);
		pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
		inputEdit.addTextChangedListener(new InputTextWatcher(this));

		swipeLayout = (SwipeRefreshLayout)findViewById(R.id.chat_swipe_layout);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// With more history and a bound service, the next syncPage is requested. Without the
		// service, startSwipeRefresh(false) only schedules the spinner to stop after one second.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (hasMoreHistory) {
					if (chatService != null) {
						chatService.startToSync(consultItem.getId(), syncPage);
					} else {
						startSwipeRefresh(false);
					}
				} else {
					stopSwipeRefresh();
					showToast(getResources().getString(R.string.no_more_messages));
				}
			}
		});
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		// The title uses the first non-empty value in this order: the consult's doctorName, the
		// doctor's name, the masked mobile from hidePhoneNo, then twAccount. If all are empty, the
		// title is left unchanged.
		doctorName = consultItem.getDoctorName();
		if (doctorName == null || "".equals(doctorName)) {
			if (!TextUtils.isEmpty(consultItem.getDoctor().getName())) {
				setTitle(consultItem.getDoctor().getName());
			} else if (!TextUtils.isEmpty(consultItem.getDoctor().getMobile())) {
				setTitle(CommonUtils.hidePhoneNo((consultItem.getDoctor().getMobile())));
			} else if (!TextUtils.isEmpty(consultItem.getDoctor().getTwAccount())) {
				setTitle(consultItem.getDoctor().getTwAccount());
			}
		} else {
			if (!TextUtils.isEmpty(doctorName)) {
				setTitle(doctorName);
			} else {
				setTitle(this.doctorName);
			}
		}

		// Passing null redraws the bottom area from isComment and consultState without filling in
		// any comment content.
		updateCommetsView(null);
	}

	/**
	 * 更新点评View
	 *
	 * @param customerComment
	 */
	public void updateCommetsView(PatientComment customerComment) {
		// A commented consult hides every input control and shows the comment item instead.
		// Otherwise the comment item is hidden and updateCommentsHint picks the bar by state.
		if (isComment) {
			if (commentTip.getVisibility() == View.VISIBLE) {
				commentTip.setVisibility(View.GONE);
			}
			voiceModeButton.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			findViewById(R.id.rl_bottom).setVisibility(View.GONE);

			doctorCommentItem.setVisibility(View.VISIBLE);
		} else {
			doctorCommentItem.setVisibility(View.GONE);
			updateCommentsHint();
		}

		if (customerComment != null) {
			//设置用户头像
			ImageLoaderUtils.displayImage(userAvatar, Cache.getInstance().getUser().getPortrait(), R.drawable.mini_avatar_shadow);
			// Scores are kept on a 0 to 10 scale and halved for the rating bar, so a score of 7
			// shows 3.5 stars.
			float score = customerComment.getScore() / 2f;
			commentScoreBar.setRating(score);
			commentContentView.setText(customerComment.getContent());
		}
	}

	/**
	 * 隐藏底部输入栏和点评栏
	 */
	private void hideInputViews() {
		voiceModeButton.setVisibility(View.GONE);
		editLayout.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		findViewById(R.id.rl_bottom).setVisibility(View.GONE);
		doctorCommentItem.setVisibility(View.GONE);
	}

	/**
	 * 更新聊天框上提示文字
	 */
	public void updateCommentsHint() {
		// 0 and 1 show the full input bar, and 2 swaps it for the comment tip. 3 shows the tip
		// disabled, carrying the cancelled text.
		switch (consultState) {
			case 0:
			case 1:
				findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);

				commentTip.setVisibility(View.GONE);
				voiceModeButton.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				moreButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				findViewById(R.id.rl_bottom).setVisibility(View.GONE);
				commentTip.setVisibility(View.VISIBLE);
				break;
			case 3:
				findViewById(R.id.rl_bottom).setVisibility(View.GONE);
				commentTip.setVisibility(View.VISIBLE);
				commentTip.setEnabled(false);
				commentTip.setText(R.string.chat_cancle_tip);
				break;
		}
	}

	private void openSignDoctorDetail(int docId) {
		// Opens the detail page only when both the team id and the doctor id are above 0.
		if (teamId > 0 && docId > 0) {
			SignDoctorDetailActivity.openIt(this, teamId, docId);
		}
	}

	@Override
	public void onAvatarClick(EMMessage emMessage) {
		if (consultItem.getDoctor() == null) {
			return;
		}

		int personId = -1;
		try {
			// A missing or unreadable personID attribute leaves -1. A press on the user's own
			// avatar is then ignored.
			personId = emMessage.getIntAttribute("personID", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Cache.getInstance().getUserId() == personId) { // 点击用户头像不打开医生详情页面
			return;
		}

		// Group chats always open the sign-doctor page for the sender. In other chats, a sessionId
		// attribute starting with "sign" opens that page as well; any other session opens the
		// consult doctor's detail page.
		switch (chatType) {
			case 2:
				openSignDoctorDetail(personId);
				break;
			default:
				String sessionId = "";
				try {
					sessionId = emMessage.getStringAttribute("sessionId");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(sessionId) && sessionId.startsWith("sign")) {  // 家庭医生
					int doctorId = personId;
					openSignDoctorDetail(doctorId);
				} else {  // 移动问诊
					toDoctorDetail();
				}
				break;
		}
	}

	private void toDoctorDetail() {
		if (doctorId > 0) {
			Intent intent = new Intent();
			intent.setClass(this, DoctorDetailActivity.class);

			// Entry code 4000 and the consult doctor's id are the extras passed to
			// DoctorDetailActivity.
			intent.putExtra("EXTRA_ENTRY", 4000);
			intent.putExtra("EXTRA_DOCTOR_ID", doctorId);

			ChatActivity.this.startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 7 from a child screen closes this one too, with RESULT_OK. Otherwise only
		// RESULT_OK is handled, by request code: 2, 18, 19, 23, 24 and 4.
		if (resultCode == 7) {
			setResult(RESULT_OK);
			finish();
		} else if (resultCode == RESULT_OK) {
			if (requestCode == 2) { // 清空会话
				EMChatManager.getInstance().clearConversation(doctorName);
				messageAdapter.refresh();
			} else if (requestCode == 18) { // 发送照片
				// The photo is sent only if the camera actually wrote the file prepared in
				// selectPicFromCamera.
				if (cameraFile != null && cameraFile.exists()) {
					sendPicture(cameraFile.getAbsolutePath());
					hideMoreMenu();
				}
			} else if (requestCode == 23) { // 视频
				int duration = data.getIntExtra("dur", 0);
				String videoPath = data.getStringExtra("path");
				// The thumbnail is written as a JPEG at quality 100 into the image directory,
				// under a name built from "thvideo" and the current time. The stream is closed and
				// the bitmap recycled in finally, whether or not writing succeeded.
				File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
				Bitmap bitmap = null;
				FileOutputStream fos = null;
				try {
					if(!file.getParentFile().exists()){
						file.getParentFile().mkdirs();
					}
					bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
					// When no frame can be taken from the video, the app's video icon is used as
					// the thumbnail.
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
					}
					fos = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						bitmap.recycle();
					}
				}

				String thumbPath = file.getAbsolutePath();
				// The picker returns milliseconds, which are converted to whole seconds: 15500
				// becomes 15.
				sendVideo(videoPath, thumbPath, duration / 1000);
				
			} else if (requestCode == 19) { // 发送本地图片
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
						hideMoreMenu();
					}
				}
			} else if (requestCode == 24) { // 选中的文件
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						sendFile(uri);
					}
				}

			} else if (requestCode == 4) { // 地图
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String locationAddress = data.getStringExtra("address");
				// An empty or missing address is treated as a failed location lookup and only
				// shows a toast.
				if (locationAddress != null && !locationAddress.equals("")) {
					toggleMore(moreMenu);
					sendLocationMsg(latitude, longitude, "", locationAddress);
				} else {
					Toast.makeText(this, getResources().getString(R.string.unable_to_get_loaction), Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	public void backtopre(View view) {
		onBackPressed();
	}

	/**
	 * 显示语音图标按钮
	 *
	 * @param view
	 */
	public void setModeVoice(View view) {
		// Voice mode hides the keyboard, the text field and the extras menu, and shows the
		// press-to-speak button.
		hideKeyboard();
		editLayout.setVisibility(View.GONE);
		moreMenu.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
		buttonContainer.setVisibility(View.VISIBLE);
	}

	public void setModeKeyboard(View view) {
		editLayout.setVisibility(View.VISIBLE);
		moreMenu.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		inputEdit.requestFocus();
		pressToSpeakButton.setVisibility(View.GONE);
		// An empty field shows the more button; any text shows the send button. This mirrors what
		// happens while typing.
		if (TextUtils.isEmpty(inputEdit.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}

	}

	public void toGroupDetails(View view) {
	}

	/**
	 * 显示或隐藏图标按钮页
	 *
	 * @param view
	 */
	public void toggleMore(View view) {
		// Opening the menu hides the keyboard first, so the two never overlap.
		if (moreMenu.getVisibility() == View.GONE) {
			hideKeyboard();
			moreMenu.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.VISIBLE);
		} else {
			buttonContainer.setVisibility(View.GONE);
			moreMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示点评详情
	 *
	 * @param view
	 */
	public void toggleShowDetailComment(View view) {
		// Nothing happens until a comment has been loaded. The dialog is built on the first call
		// from the current patientComment and reused afterwards.
		if (patientComment == null) {
			return;
		}
		if (commentDetailDialog != null) {
			commentDetailDialog.show();
		} else {
            if (commentDetailDialog == null) {
                View commentDetailContentView = getLayoutInflater().inflate(R.layout.doctor_comment_msg, null);
                ImageLoaderUtils.displayImage((ImageView) commentDetailContentView.findViewById(R.id.user_avatar),
                        Cache.getInstance().getUser().getPortrait(), R.drawable.mini_avatar_shadow);
                ((RatingBar) commentDetailContentView.findViewById(R.id.comment_score)).setRating(patientComment.getScore() / 2f);
                TextView commentTimeView = ((TextView) commentDetailContentView.findViewById(R.id.comment_time));
                commentTimeView.setVisibility(View.VISIBLE);
                commentTimeView.setText(DateTimeUtils.msecToDateTime(patientComment.getCreateTime()));
                ((TextView) commentDetailContentView.findViewById(R.id.comment_content)).setText(patientComment.getContent());
                commentDetailDialog = new HealthAlertDialog.Builder(this)
                        .setTitle(R.string.order_ware_my_comment)
                        .setContentView(commentDetailContentView)
                        .setNegativeButton(getString(R.string.cancel), new ConfirmDismissListener(this))
                        .create();
            }
			commentDetailDialog.show();
		}
	}

	/**
	 * 提交点评操作
	 * {@link #submitComment()}
	 *
	 * @param view
	 */
	public void toggleToComment(View view) {
		// The dialog is built once and reused, so the rating and text entered earlier stay in it.
		if (commentDialog != null) {
			commentDialog.show();
		} else {
            if (commentDialog == null) {
                View commentContentView = getLayoutInflater().inflate(R.layout.customer_comment_item, null);
                commentRatingBar = (RatingBar) commentContentView.findViewById(R.id.comment_score_bar);
                commentEdit = (EditText) commentContentView.findViewById(R.id.comment_content_txt);
                commentDialog = new HealthAlertDialog.Builder(this)
                        .setTitle(R.string.chat_comment_to_doctor)
                        .setContentView(commentContentView)
                        .setPositiveButton(getString(R.string.str_submit), new SubmitCommentListener(this))
                        .setNegativeButton(getString(R.string.cancel), new CancelDismissListener(this))
                        .create();
            }
			commentDialog.show();
		}
	}

	/**
	 * 提交点评
	 */
	public void submitComment() {
		// The rating is doubled into the stored scale: 3.5 stars becomes 7. Zero stars and empty
		// text are rejected before any request; the result arrives as SET_CUSTOMER_COMMENT.
		int score = (int) (commentRatingBar.getRating() * 2);
		String content = commentEdit.getText().toString();
		// 判断输入的内容是否合法
		// 0.判断是否选择了评分
		if (score <= 0) {
			showToast(getString(R.string.src_select_comment_score));
			return;
		}

		// 1.判断输入内容是否为空
		if (content == null || "".equals(content)) {
			// 1.1 提示不能为空，请重新输入
			showToast(getString(R.string.src_select_comment_content));
			return;
		}

		doctorDetailModel.publishPatientComment(consultItem.getId(), score, content);
		showLoadingDialog();
	}

	/**
	 * 文本消息
	 *
	 * @param content
	 */
	public void sendText(String content) {
		sendText(content, 0);
	}

	/**
	 * 发送文本消息
	 *
	 * @param content
	 * @param msgType 消息类型．
	 */
	public void sendText(String content, int msgType) {
		// An empty string sends nothing. Otherwise ChatModel builds the message with this activity
		// as its callback, the adapter shows it at once, and the field is cleared.
		if (content.length() > 0) {
			EMMessage message = chatModel.sendTextMessage(content, sessionId, consultItem.getId(), receipt,  this, msgType, chatType);
			messageAdapter.addMessage(message);
			messageAdapter.refreshSelectLast();
			inputEdit.setText("");
		}
	}

	/**
	 * 发送语音
	 *
	 * @param filePath
	 * @param fileName
	 * @param length
	 * @param isResend
	 */
	private void sendVoice(String filePath, String fileName, int length, boolean isResend) {
		// Returns without a message when the recorded or forwarded audio file is missing.
		if (!(new File(filePath).exists())) {
			return;
		}
		EMMessage message = chatModel.sendVoiceMessage(filePath, length, sessionId, consultItem.getId(), receipt, this, chatType);
		messageAdapter.addMessage(message);
		messageAdapter.refreshSelectLast();
		inputEdit.setText("");
	}

	/**
	 * 发送图片
	 *
	 * @param filePath
	 */
	private void sendPicture(final String filePath) {
		EMMessage message = chatModel.sendPictureMessage(filePath, sessionId, consultItem.getId(), receipt, this, chatType);
		messageAdapter.addMessage(message);
		messageAdapter.refreshSelectLast();
		inputEdit.setText("");
	}

	/**
	 * 照相获取图片
	 */
	public void selectPicFromCamera() {
		if (!CommonUtils.isExitsSdcard()) {
			String sdcardMissingText = getResources().getString(R.string.sd_card_does_not_exist);
			Toast.makeText(getApplicationContext(), sdcardMissingText, Toast.LENGTH_SHORT).show();
			return;
		}

		// The file name joins the user's twAccount, the current time and ".jpg", and its directory
		// is created before the camera writes to it.
		cameraFile = new File(PathUtil.getInstance().getImagePath(),
				Cache.getInstance().getUser().getTwAccount() + System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				18);
	}

	/**
	 * 从图库获取图片
	 */
	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19 a generic image picker is used; from 19 on, the media store image picker.
		// Both return on request 19.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 19);
	}

	private void hideKeyboard() {
		// Hides the keyboard only when a view currently holds focus to supply the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 隐藏聊天消息栏下方的加号菜单窗口
	 */
	private void hideMoreMenu() {
		buttonContainer.setVisibility(View.GONE);
		moreMenu.setVisibility(View.GONE);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		String offlineText = getResources().getString(R.string.not_connect_to_server);
		int cycId = view.getId();
		if (cycId == R.id.btn_send) {// 点击发送按钮(发文字和表情)
			sendText(inputEdit.getText().toString());
		} else if (cycId == R.id.btn_take_picture) {
			selectPicFromCamera();// 点击照相图标
		}else if (cycId == R.id.btn_picture) { // 点击图片图标
			selectPicFromLocal();
		} else if (cycId == R.id.et_sendmessage) { // 点击文字输入框
			// Tapping the field jumps to the newest message and closes the extras menu.
			messageList.setSelection(messageList.getCount() - 1);
			if (moreMenu.getVisibility() == View.VISIBLE) {
				moreMenu.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Press-hold-release recording. A press starts recording under the wake lock, and moving above
	 * the button arms cancel. Releasing there discards the recording; releasing elsewhere sends
	 * it.
	 */
	final class VoiceTouchListener implements View.OnTouchListener {
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!CommonUtils.isExitsSdcard()) {
					String sdcardNeededText = getResources().getString(R.string.Send_voice_need_sdcard_support);
					Toast.makeText(ChatActivity.this, sdcardNeededText, Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					v.setPressed(true);
					// Playback is stopped before recording starts. Any failure in this block
					// undoes the pressed state, the wake lock, the recording and the overlay.
					wakeLock.acquire();
					if (VoiceMessagePlayer.playing) {
						VoiceMessagePlayer.current.stopPlayVoice();
					}
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, doctorName, getApplicationContext());
				} catch (Throwable e) {
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return false;
				}
				return true;
			case MotionEvent.ACTION_MOVE: {
				// A negative y means the finger is above the button, and the hint switches to
				// release-to-cancel.
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();

				} else {
					String permission = getResources().getString(R.string.Recording_without_permission);
					String tooShort = getResources().getString(R.string.The_recording_time_is_too_short);
					String sendFailure = getResources().getString(R.string.send_failure_please);
					try {
						// A positive length is sent as a voice message. The code maps -1011 to the
						// no-permission toast, and any other value to the too-short toast.
						int length = voiceRecorder.stopRecoding();
						if (length > 0) {
							sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(doctorName), length, false);
						} else if (length == -1011) {
							Toast.makeText(getApplicationContext(), permission, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), tooShort, Toast.LENGTH_SHORT).show();
						}
					} catch (Throwable e) {
						e.printStackTrace();
						Toast.makeText(ChatActivity.this, sendFailure, Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			default:
				// Other actions, such as a cancelled gesture, drop the recording and release the
				// wake lock.
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}
	}

	private void sendVideo(String videoPath, String thumbPath,int length) {
		if (!(new File(videoPath).exists())) {
			return;
		}
		try {
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理选中的位置信息
	 *
	 * @param latitude
	 * @param longitude
	 * @param imagePath
	 * @param locationAddress
	 */
	private void sendLocationMsg(double latitude, double longitude, String imagePath, String locationAddress){
		setResult(RESULT_OK);
	}

	/**
	 * 根据图库Uri发送图片
	 *
	 * @param selectedImage
	 */
	private void sendPicByUri(Uri selectedImage) {
		// Resolves the gallery Uri through the "_data" column. A null or literal "null" path is
		// treated as not found.
		String[] filePathColumn = { "_data" };
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		String notFoundText = getResources().getString(R.string.cant_find_pictures);
		if (cursor != null) {
			String picturePath = null;
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (columnIndex >= 0 && cursor.moveToFirst()) {
				picturePath = cursor.getString(columnIndex);
			}
			cursor.close();
			if (picturePath != null && !picturePath.equals("null")) {
				sendPicture(picturePath);
			} else {
				Toast toast = Toast.makeText(this, notFoundText, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			// When the resolver returns no cursor, the Uri's own path is tried as a file path.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, notFoundText, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				sendPicture(file.getAbsolutePath());
			}
		}
	}

	private void sendFile(Uri uri){
		String filePath = null;
		// Content Uris are resolved through "_data" and file Uris use their path. Any other scheme
		// leaves the path null and shows the not-exists toast.
		if("content".equalsIgnoreCase(uri.getScheme())){
			String[] filePathColumn = { "_data" };
			Cursor cursor = null;

			try {
				cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				int columnIndex = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(columnIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}else if("file".equalsIgnoreCase(uri.getScheme())){
			filePath = uri.getPath();
		}
		File file = filePath != null ? new File(filePath) : null;
		if(file == null || !file.exists()) {
			String notExistText = getResources().getString(R.string.File_does_not_exist);
			Toast.makeText(getApplicationContext(), notExistText, Toast.LENGTH_SHORT).show();
		} else if(file.length() > 10 * 1024 * 1024){
			String tooLargeText = getResources().getString(R.string.The_file_is_not_greater_than_10_m);
			Toast.makeText(getApplicationContext(), tooLargeText, Toast.LENGTH_SHORT).show();
		} else {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
			if (chatType == 2) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			} else if (chatType == 3) {
				message.setChatType(EMMessage.ChatType.ChatRoom);
			}
			message.setReceipt(doctorName);
			message.addBody(new NormalFileMessageBody(new File(filePath)));
			setResult(RESULT_OK);
		}
	}

	/**
	 * Sum of the unread messages cleared since the last onStop. It decides whether onStop
	 * broadcasts a consult data change.
	 */
	private int unreadCount;

	private void clearUnreadCount() {
		if (consultItem != null) {
			// Adds the number of unread messages that were cleared for this session.
			unreadCount += ConsultMessageCache.handleClearUnReadCount(consultItem.getSession(), chatTypeEnum);
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Delivery and read acks only redraw the list. Offline messages are first filtered to
		// those from receipt.
		switch (event.getEvent()) {
			case EventDeliveryAck:
				EMMessage deliveryMsg = (EMMessage) event.getData();
				refreshMessages();
				break;
			case EventReadAck:
				EMMessage readMsg = (EMMessage) event.getData();
				refreshMessages();
				break;
			case EventOfflineMessage:
				List<EMMessage> offlineMsgs = (List<EMMessage>) event.getData();
				final List<EMMessage> messages = new ArrayList<>();
				for (EMMessage message : offlineMsgs) {
					if (message.getFrom().equals(receipt)) {
						messages.add(message);
					}
				}
				addMessages(messages);
				refreshMessages();
				break;
			case EventNewMessage:
				EMMessage message = (EMMessage) event.getData();
                String from = message.getFrom();
				String session;
				try {
					// A new message without a sessionId attribute is ignored.
					session = message.getStringAttribute("sessionId");
				} catch (EaseMobException e) {
					return;
				}
				// && binds tighter than ||. A message is shown when it is a group message
				// addressed to receipt, or when it comes from receipt within this session.
				if (chatType == 2 && message.getTo().equals(receipt)
                        || from.equals(receipt) && sessionId.equals(session)) {
					addMessage(message);
				}
				break;
			default:
				break;
		}
	}

	private void updateStateByMessage(EMMessage msg) {
		// Unlike parseLastMessageState, any message of display type 1 sets state 2, whatever the
		// current state.
		if (MessageSender.getDisplayType(msg) == 1) {
			consultState = 2;
			consultItem.setConsultState(consultState);
			updateCommetsView(null);
		}
	}

	private void updateStateByMessages(List<EMMessage> messages) {
		for (EMMessage message : messages) {
			updateStateByMessage(message);
		}
	}

	private void addMessage(final EMMessage message) {
		// SDK events may arrive off the main thread, so adapter changes are posted to the UI
		// thread. Before the adapter exists, messages are dropped.
		if (messageAdapter != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					messageAdapter.addMessage(message);
					messageAdapter.refreshSelectLast();
					updateStateByMessage(message);
				}
			});
		}
	}

	private void addMessages(final List<EMMessage> messages) {
		if (messageAdapter != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					messageAdapter.setData(messages);
					messageAdapter.refreshSelectLast();
					updateStateByMessages(messages);
				}
			});
		}
	}

	/**
	 * 刷新消息
	 */
	private void refreshMessages() {
		if (messageAdapter != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					messageAdapter.refresh();
					parseLastMessageState(chatModel.getMessage(sessionId, receipt));
				}
			});
		}
	}

	/**
	 * 开始同步聊天记录
	 */
	private void startSwipeRefresh(boolean setOn) {
		// The one-second stop is always scheduled, so the spinner never stays on past that time
		// even without a result.
		if (setOn) {
			swipeLayout.setRefreshing(true);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				stopSwipeRefresh();
			}
		}, 1000);
	}

	final void stopSwipeRefresh() {
		if (swipeLayout != null && swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
	}

	private void onSyncResult(final boolean success, final boolean finished, final int count, final boolean needReset) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopSwipeRefresh();
				if (success) {
					// Zero fetched messages means nothing older exists. Otherwise the toast
					// reports the count and whether history is now complete.
					if (count == 0) {
						showToast(R.string.no_more_messages);
					} else if (finished) {
						showToast(String.format(
								getString(R.string.all_messages_has_been_loaded_fetched_olds, count)));
					} else {
						showToast(String
								.format(getString(R.string.still_have_more_messaages_can_be_fetched), count));
					}
				} else {
					showToast(R.string.load_history_messages_failure);
				}
			}
		});

	}

	// ==========网络请求事件监听===========


	@Override
	public void onError(final int errorCode, String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The error code is appended to the message text. The list is refreshed afterwards
				// to redraw the messages.
				String rejectedText = getResources().getString(R.string.Invite_was_rejected) + errorCode;
				Toast.makeText(ChatActivity.this, rejectedText, Toast.LENGTH_SHORT).show();
			}
		});
		refreshMessages();
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		// After a successful send the list is redrawn, and an idle follow-up consult may be
		// reactivated.
		refreshMessages();
		notifyConsultStatus();
	}

	private void notifyConsultStatus() {
		// Only for state 0 and while allowRefresh holds. Type 14 also switches consultTypeId to 1
		// locally, so later sends no longer reach this branch; type 8 sends the intervene
		// activation instead.
		if (consultTypeId == 14) {
			if (allowRefresh && consultState == 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						consultTypeId = 1;// 本地状态变更
						chatModel.activeSession(RequestType.ACTIVE_TW_FOLLOW_UP_VISIT, sessionId);
					}
				});
			}
		} else if (consultTypeId == 8) {
			if (allowRefresh && consultState == 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						chatModel.activeTwgySession(RequestType.ACTIVE_TW_INTERVENE_VISIT, sessionId);
					}
				});
			}
		}
	}

	@Override
	public void onSuccess(RequestType requestType, int code, String response, HttpClientWrapper httpClientWrapper) {
		super.onSuccess(requestType, code, response, httpClientWrapper);
		dismissLoadingDialog();
		// Both models are told the request ended, since either may have issued it.
		doctorDetailModel.removeRequest(requestType);
		chatModel.removeRequest(requestType);
		if (isRequestSuccess(code, response)) {
			if (RequestType.GET_CUSTOMER_COMMENT == requestType) {
				patientComment = JsonUtils.parseDataObjectValue(response, PatientComment.class);
				updateCommetsView(patientComment);
			} else if (RequestType.SET_CUSTOMER_COMMENT == requestType) {
				// A successful publish stores the returned comment. When the response carries a
				// score above 0, that score is shown in ScoreFragmentDialog.
				patientComment = JsonUtils.parseDataObjectValue(response, PatientComment.class);
				updateCheckPermissionRecordData(patientComment);
				int score = JsonUtils.parseIntValue(response, "score");
				if (score > 0) {
					ScoreFragmentDialog.show(this, score);
				}
			} else if (RequestType.GET_DOCTOR_HX_MSG == requestType) {
				// The doctor object comes first; name, login and mobile are then overlaid from
				// "docperson". Consult state, isComment and consultTypeId are copied into
				// consultItem so that initChatParameters re-reads them.
				String jsonData = JSONObject.parseObject(response).getString("data");
				//doctor对象
				Doctor doctor = JsonUtils.fromJson(jsonData, "doctor", Doctor.class);
				consultItem.setDoctor(doctor);
				//docperson对象
				Doctor docperson = JsonUtils.fromJson(jsonData, "docperson", Doctor.class);
				consultItem.getDoctor().setName(docperson.getName());
				consultItem.getDoctor().setLogin(docperson.getLogin());
				consultItem.getDoctor().setMobile(docperson.getMobile());
				consultItem.setConsultState(JsonUtils.parseIntValue(jsonData, "consultState"));
				consultItem.setIsComment(JsonUtils.parseIntValue(jsonData, "isComment"));
				//consult对象,主要关注consultTypeId
				ConsultItem.ConsultType consultType = new ConsultItem.ConsultType();
				String consultString = JSONObject.parseObject(jsonData).getString("consult");
				consultType.setId(JsonUtils.parseIntValue(consultString, "consultTypeId"));
				consultItem.setConsultType(consultType);
				initChatParameters();
				// For data type 4, onCreate built no adapter, so initData creates it here before
				// the doctor's avatar and id are set on it.
				if (messageAdapter == null) {
					initData();
				}
				messageAdapter.setDoctorAvator(consultItem.getDoctor().getPortrait());
				messageAdapter.setDoctorId(consultItem.getDoctor().getDoctorId());

				initTitle();
				initComment();
				refreshMessages();
			} else if (RequestType.ACTIVE_TW_FOLLOW_UP_VISIT == requestType) {
				// Reactivation succeeded: it is not requested again, and the consult counts as
				// running (state 1).
				allowRefresh = false;
				consultState = 1;
				consultItem.setConsultState(consultState);
			} else if (RequestType.ACTIVE_TW_INTERVENE_VISIT == requestType) {
				allowRefresh = false;
				consultState = 1;
				consultItem.setConsultState(consultState);
			}
		} else {
			showToast(getRequestFailedMessage(response));
		}
	}

	/**
	 * 更新点评数据
	 *
	 * @param patientComment
	 */
	private void updateCheckPermissionRecordData(PatientComment patientComment) {
		// Marks the consult as commented and closes the input dialog. A response without a comment
		// object triggers a fresh fetch to fill the view.
		dismissLoadingDialog();
		if (commentDialog != null && commentDialog.isShowing()) {
			commentDialog.dismiss();
		}

		//点评完成后，更新点评在本地中状态
		isComment = true;

		if (patientComment == null) {
			doctorDetailModel.getPatientComment(consultItem.getId());
		} else {
			updateCommetsView(patientComment);
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String responseString, HttpClientWrapper httpClientWrapper, Throwable throwable) {
		// Only the two comment requests report a failure to the user. The other request types just
		// end the loading dialog.
		super.onFailure(requestType, statusCode, responseString, httpClientWrapper, throwable);
		dismissLoadingDialog();
		doctorDetailModel.removeRequest(requestType);
		chatModel.removeRequest(requestType);
		if (RequestType.GET_CUSTOMER_COMMENT == requestType) {
			showToast(R.string.chat_get_comment_fail);
		} else if (RequestType.SET_CUSTOMER_COMMENT == requestType) {
			showToast(R.string.chat_set_comment_fail);
		} else if (RequestType.GET_DOCTOR_HX_MSG == requestType) {

		} else if (RequestType.ACTIVE_TW_FOLLOW_UP_VISIT == requestType) {

		} else if (RequestType.ACTIVE_TW_INTERVENE_VISIT == requestType) {

		}
	}

	@Override
	public void syncSuccess(int count, boolean finished) {
		// Page 1 replaces the list with the local messages and scrolls to the end. Later pages
		// merge older history without scrolling. Example: a first sync of 20 messages, not
		// finished, shows the more-available toast, and syncPage becomes 2.
		if (count > 0) {
			onSyncResult(true, finished, count, syncPage == 1);
			if (syncPage == 1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						messageAdapter.setData(chatModel.getMessage(sessionId, receipt));
						messageAdapter.selectLast();
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						messageAdapter.convergedData(chatModel.getMessage(sessionId, receipt));
					}
				});
			}
		} else {
			onSyncResult(true, finished, 0, syncPage == 1);
		}
		syncPage++;
		if (finished) {
			hasMoreHistory = false;
		}
	}

	@Override
	public void syncFail() {
		// A failed sync only shows the failure toast. syncPage is not advanced, so the next pull
		// retries the same page.
		onSyncResult(false, false, 0, syncPage == 1);
	}

	@Override
	public void onSuccess(EMMessage message) {
		// Records the sent message for the consult list's new-message indicator. Display type 0
		// redraws directly; any other type reloads through ReloadTask, which needs the adapter.
		int displayType = MessageSender.getDisplayType(message);
		//消息列表更新，长时间未在聊天列表里，显示咨询更新红点
		MessageIndicate.getInstance().addNewMessage(consultItem, message);
		if (displayType != 0) {
			if (messageAdapter != null) {
				notifyConsultStatus();
				runOnUiThread(new ReloadTask(this, displayType));
			}
		} else {
			onSuccess();
		}
	}
}
