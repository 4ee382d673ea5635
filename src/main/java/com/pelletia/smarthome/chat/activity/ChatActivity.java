/*
 * Runs one chat screen on the EaseMob SDK: it sends text, image, voice and file messages into an
 * EMConversation and shows them through a ChatAdapter in a ListView. Each send path first logs in
 * when the SDK is disconnected, then builds an EMMessage tagged with the "tty" id, sender name and
 * time, adds it to the conversation, refreshes the adapter and scrolls to the end. Incoming
 * messages arrive through onEvent and broadcast receivers. The static instance, selectedPosition
 * and AppState.currentTty fields are shared with other code. onCreate must run initViews before
 * initChat, because initChat needs the views and ttyId.
 */
package com.pelletia.smarthome.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.applib.helper.SdkHelper;
import com.pelletia.smarthome.chat.ChatNotifier;
import com.pelletia.smarthome.chat.adapter.ChatAdapter;
import com.pelletia.smarthome.chat.util.ConnectivityChecker;
import com.syvovio.health.view.PasteEditText;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * 聊天页面
 */
@SuppressLint("HandlerLeak")
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
	/**
	 * Kept as a constant but never read in this class.
	 */
	private final int maxLength = 20;
	/**
	 * Set to this activity in initChat and cleared in onDestroy, so other code can reach the open
	 * chat screen only while it exists.
	 */
	public static ChatActivity instance = null;
	ListView messageList;
	ImageView avatarView;
	TextView titleView;
	View recordingView;
	private View voiceModeView;
	PasteEditText inputEditText;
	private Button sendButton;
	private View buttonPressToSpeak;
	View moreMenu;
	View keyboardModeView;
	View sendArea;
	LinearLayout bottomBar;
	RelativeLayout inputBar;
	ProgressBar progressBar;
	Drawable[] voiceFrames;
	LinearLayout extraPanel;
	public String chatTarget;
	/**
	 * List index of the message to resend; resendSelected reads it after a resend request returns.
	 */
	public static int selectedPosition;
	/**
	 * 1 for single chat (the default when the intent has no "chatType" extra), 2 for group chat;
	 * the send methods mark messages as GroupChat only for 2.
	 */
	int chatType;
	SharedPreferences lastPrefs;
	SharedPreferences.Editor prefsEditor;
	String ttyId;
	LinearLayout morePanel;
	EMConversation conversation;
	VoiceRecorder voiceRecorder;
	ChatAdapter adapter;
	String chatUserId;
	/**
	 * Last message received from the peer, or the conversation's last message on open. Each send
	 * method inspects it once and then clears it, so one received message triggers the tty status
	 * check at most once.
	 */
	EMMessage pendingMessage;
	PowerManager.WakeLock wakeLock;
	private InputMethodManager inputMethodManager;
	private ClipboardManager clipboardManager;
	private Handler voiceHandler = new MessageHandler(this);
	private NewMessageReceiver newMessageReceiver;
	private BroadcastReceiver ackReceiver = new AckReceiver(this);
	private BroadcastReceiver deliveryAckReceiver = new DeliveryAckReceiver(this);
	boolean isActive;
	boolean scrollToEnd = true;
	/**
	 * Holds the camera output file between takePhoto and the request-18 result, which sends it
	 * only if the camera wrote it.
	 */
	private File cameraImageFile;

	protected void initViews() {
		// The "last" preferences store per-peer tty and status values written in onEvent.
		lastPrefs = getSharedPreferences("last", Context.MODE_PRIVATE);
		prefsEditor = lastPrefs.edit();
		recordingView = findViewById(R.id.health_tty_recording_container);
		avatarView = (ImageView) findViewById(R.id.chat_title_icon);
		titleView = (TextView) findViewById(R.id.nick);
		messageList = (ListView) findViewById(R.id.chat_listView_chat);
		inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
		voiceModeView = findViewById(R.id.health_tty_talk_btn);
		bottomBar = (LinearLayout) findViewById(R.id.rl_bottom);
		inputBar = (RelativeLayout) findViewById(R.id.rl_input);
		keyboardModeView = findViewById(R.id.health_tty_chat_btn);
		sendArea = findViewById(R.id.health_tty_chat_send_area);
		buttonPressToSpeak = findViewById(R.id.health_btn_press_to_speak);
		extraPanel = (LinearLayout) findViewById(R.id.health_tty_extra_panel);
		morePanel = (LinearLayout) findViewById(R.id.health_tty_more_panel);
		progressBar = (ProgressBar) findViewById(R.id.pb_load_more);
		sendButton = (Button) findViewById(R.id.health_btn_send);
		moreMenu = findViewById(R.id.health_tty_add_btn);
		inputBar.setBackgroundResource(R.drawable.tab_bg);
		// Read here so initChat can give it to the adapter and the send methods can attach it as
		// the "tty" attribute.
		ttyId = getIntent().getStringExtra("tty");

		// Fourteen animation frames in numbered order, held for the voice recording UI.
		voiceFrames = new Drawable[] { getResources().getDrawable(R.drawable.health_tty_chat_voice_1),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_2),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_3),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_4),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_5),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_6),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_7),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_8),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_9),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_10),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_11),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_12),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_13),
				getResources().getDrawable(R.drawable.health_tty_chat_voice_14), };
		inputBar.requestFocus();
		// The recorder reports through voiceHandler, which is bound to this activity.
		voiceRecorder = new VoiceRecorder(voiceHandler);
		buttonPressToSpeak.setOnTouchListener(new PressToSpeakListener(this));

		inputEditText.setOnFocusChangeListener(new InputFocusListener(this));

		inputEditText.setOnClickListener(new InputClickListener(this));

		inputEditText.addTextChangedListener(new InputTextWatcher(this));
	}

	/**
	 * Re-sends a stored message by id: a text message is sent again with the same text, an image
	 * is sent again from its local file when that path is non-null, and other types are ignored.
	 */
	protected void forwardMessage(String forward_msg_id) {
		final EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
		EMMessage.Type type = forward_msg.getType();

		switch (type) {
		case TXT:
			loginThenSendText(((TextMessageBody) forward_msg.getBody()).getMessage());
			break;
		case IMAGE:
			String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
			
			if (filePath != null) {
				File file = new File(filePath);
				file.exists();
				loginThenSendImage(filePath);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returns without a capture when no SD card is present. Otherwise the file name is "001" plus
	 * the current milliseconds, for example "0011700000000000.jpg", inside the SDK image
	 * directory. The parent directories are created first so the camera app can write to
	 * EXTRA_OUTPUT. Request 18 leads to onActivityResult.
	 */
	public void takePhoto() {
		 if (!ConnectivityChecker.hasSdCard()) {
				Toast.makeText(getApplicationContext(),"SD\u5361\u4e0d\u5b58\u5728\uff0c\u4e0d\u80fd\u62cd\u7167", Toast.LENGTH_LONG).show();
				return;
			}
		 cameraImageFile = new File(PathUtil.getInstance().getImagePath(), "001" +System.currentTimeMillis()+  ".jpg");
			cameraImageFile.getParentFile().mkdirs();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cameraImageFile)), 18);
			morePanel.setVisibility(View.GONE);
	}

	public void back(View view) {
		finish();
	}

	public void backtopre(View view) {
		onBackPressed();
	}

	public void pickImage() {
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, 19);
		morePanel.setVisibility(View.GONE);
	}

	public ListView getMessageList() {
		return messageList;
	}

	/**
	 * Scrolls to the newest message and closes the more menu so the input stays next to the latest
	 * entry.
	 */
	public void editClick(View view) {
		messageList.setSelection(messageList.getCount() - 1);
		if (moreMenu.getVisibility() == View.VISIBLE) {
			moreMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Three-state toggle. A hidden menu opens showing morePanel with the keyboard closed. An open
	 * menu showing extraPanel switches back to morePanel. An open menu showing morePanel closes.
	 */
	public void more(View view) {
		if (moreMenu.getVisibility() == View.GONE) {
			System.out.println("more gone");
			hideKeyboard();
			moreMenu.setVisibility(View.VISIBLE);
			morePanel.setVisibility(View.VISIBLE);
			extraPanel.setVisibility(View.GONE);

		} else {
			if (extraPanel.getVisibility() == View.VISIBLE) {
				extraPanel.setVisibility(View.GONE);
				morePanel.setVisibility(View.VISIBLE);
			} else {
				moreMenu.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 7 closes this screen with RESULT_OK for any request. Because of the else,
		// the request-3 copy/delete handling is skipped in that case.
		if (resultCode == 7) {
			setResult(RESULT_OK);
			finish();

		} else if (requestCode == 3) {
			switch (resultCode) {
			case 1: // 复制消息
				// The "position" extra picks the adapter row; only text bodies are copied to the
				// clipboard.
				EMMessage copyItem = adapter.getMessage(data.getIntExtra("position", -1));
				clipboardManager.setText(((TextMessageBody) copyItem.getBody()).getMessage());
				break;
			case 2: // 删除消息
				EMMessage deleteItem = adapter.getMessage(data.getIntExtra("position", -1));
				conversation.removeMessage(deleteItem.getMsgId());
				adapter.refresh();
				// Keeps the view near the deleted row: with position 4 the list selects row 3.
				// Without the extra, it selects the new last row.
				messageList.setSelection(data.getIntExtra("position", adapter.getCount()) - 1);
				break;
			default:
				break;
			}
		}
		// Only successful results go further; each request code routes to its own send, resend or
		// refresh path.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				// 清空会话
				EMChatManager.getInstance().clearConversation(chatUserId);
				adapter.refresh();
			} else if (requestCode == 18) { // 发送照片
				// Sends nothing when the camera was cancelled in a way that left no file behind.
				if (cameraImageFile == null || !cameraImageFile.exists()) {
					return;
				}
				loginThenSendImage(cameraImageFile.getAbsolutePath());
			} else if (requestCode == 19) { // 选择图片
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						loginThenSendImage(selectedImage);
					}
				}
			} else if (requestCode == 24) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						sendFileFromUri(uri);
					}
				}

			} else if (requestCode == 5) {
				// Request codes 5 to 8, 10 and 14 all resend the message at selectedPosition.
				loginThenResend();
			} else if (requestCode == 6) {
				loginThenResend();
			} else if (requestCode == 7) {
				loginThenResend();
			} else if (requestCode == 8) {
				loginThenResend();
			} else if (requestCode == 14 || requestCode == 10) {
				loginThenResend();
			} else if (requestCode == 11) {
				// Pasted images arrive as clipboard text with the "EASEMOBIMG" prefix. For
				// "EASEMOBIMG/sdcard/a.jpg" the remaining "/sdcard/a.jpg" is sent as an image file
				// path; other clipboard text is ignored.
				if (!TextUtils.isEmpty(clipboardManager.getText())) {

					String challenge = clipboardManager.getText().toString();
					if (challenge.startsWith("EASEMOBIMG")) {
						challenge = challenge.replace("EASEMOBIMG", "");
						loginThenSendImage(challenge);
					}
				}
			} else if (requestCode == 25) {
				adapter.getMessage(data.getIntExtra("position", -1));
			} else if (conversation.getMsgCount() > 0) {
				adapter.refresh();
				setResult(RESULT_OK);
			} else if (requestCode == 21) {
				adapter.refresh();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open more menu; the second one leaves the screen.
		if (moreMenu.getVisibility() == View.VISIBLE) {
			moreMenu.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.health_tty_chat_send_area: // 点击发送按钮
			loginThenSendText(inputEditText.getText().toString());
			break;
		case R.id.health_tty_more_menu_item_take_photo: // 点击照相图标
			takePhoto();
			break;

		case R.id.health_tty_more_menu_item_picture: // 点击图片图标
			pickImage();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		// initViews must come before initChat: initChat uses messageList, and the adapter needs
		// ttyId. The SDK listener is registered last, after the state that onEvent touches exists.
		super.onCreate(icicle);
		setContentView(R.layout.pelletia_activity_chat);
		initViews();
		initChat();
		EMChatManager.getInstance().registerEventListener(this);
		
		// Publishes the open tty id app-wide until onDestroy resets it to an empty string.
		AppState.currentTty = ttyId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		AppState.currentTty = "";
		EMChatManager.getInstance().unregisterEventListener(this);
		// Each unregister is wrapped so a receiver that is already unregistered does not stop the
		// rest of the teardown. The new-message receiver has its own try block, apart from the two
		// ack receivers.
		try {
			unregisterReceiver(newMessageReceiver);
			newMessageReceiver = null;
		} catch (Exception ex) {

		}
		try {
			unregisterReceiver(ackReceiver);
			ackReceiver = null;
			unregisterReceiver(deliveryAckReceiver);
			deliveryAckReceiver = null;
		} catch (Exception ex) {

		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = null;
		if (event.getData() instanceof EMMessage) {
			message = (EMMessage) event.getData();
		}

		// New messages are handled only when they come from the current peer. The preference keys
		// join sender, recipient and a suffix: from "a" to "b" gives "ablastMessage", storing
		// ttyId, and "abstatus", storing "2". commit writes synchronously before the list refresh.
		switch (event.getEvent()) {
		case EventNewMessage:
			String username = message.getFrom();
			if (message.getFrom().equals(chatUserId)) {
				pendingMessage = message;
				conversation = EMChatManager.getInstance().getConversation(username);
				prefsEditor.putString(message.getFrom() + message.getTo() + "lastMessage", ttyId);
				prefsEditor.putString(message.getFrom() + message.getTo() + "status", "2");
				prefsEditor.commit();
				if (message != null && message.getChatType() == ChatType.GroupChat) {
					username = message.getTo();
				}
				username.equals(chatUserId);
				EMChatManager.getInstance().getConversation(chatUserId);
				refreshMessages();
			}
			break;
		case EventOfflineMessage: {
			// Offline messages arrive as a list, not a single EMMessage, and go straight to the
			// SDK notifier.
			List<EMMessage> messages = (List<EMMessage>) event.getData();
			SdkHelper.getInstance().getNotifier().onNewMessages(messages);
			break;
		}
		case EventReadAck:
			message.setAcked(true);
			break;
		case EventDeliveryAck:
		// Delivery acks and command messages both mark the carried message as delivered; read acks
		// mark it acked.
		case EventNewCMDMessage:
			message.setDelivered(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the IME only when the window's soft input mode is not STATE_HIDDEN and some view holds
	 * focus, because a focused view supplies the window token.
	 */
	final void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Only posts a refresh once initChat has built the adapter. Posting to the UI thread is needed
	 * because onEvent may be called off the main thread.
	 */
	private void refreshMessages() {
		if (adapter != null) {
			runOnUiThread(new RefreshRunnable(this));
		}
	}

	/**
	 * When disconnected, logs in with the current user's id as both name and password and hands
	 * the text to the login callback; otherwise sends at once.
	 */
	private void loginThenSendText(final String content) {
		if (!EMChatManager.getInstance().isConnected()) {
			EMChatManager.getInstance().login(AppState.currentUser.getId(), AppState.currentUser.getId(), new SendTextLoginCallback(this, content));
		} else {
			sendText(content);
		}
	}

	void sendText(String content) {
		// Checks the tty status once per pending message: if it is a text message whose body
		// equals AppState.triggerText and its "tty" attribute is not yet in AppState.handledTtys,
		// a TtyStatusTask runs for this screen's ttyId. SDK attribute errors are swallowed so the
		// send still goes ahead.
		if (pendingMessage != null) {

			try {
				if (pendingMessage.getType() == Type.TXT) {
					TextMessageBody body = (TextMessageBody) pendingMessage.getBody();
					if (body != null && body.getMessage().equals(AppState.triggerText)) {
						String tty_id = pendingMessage.getStringAttribute("tty");
						if (AppState.handledTtys == null || !AppState.handledTtys.containsKey(tty_id)) {
							new TtyStatusTask(this).execute(ttyId);
						}
					}
				}
			} catch (EaseMobException e) {
			}
		}
		pendingMessage = null;

		// Empty input is not sent but still clears pendingMessage. The sender name defaults to the
		// formatted mobile number and is replaced by the user's name when that is non-empty; a
		// missing time becomes an empty string.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(Type.TXT);
			if (chatType == 2) // 群聊
				message.setChatType(ChatType.GroupChat);
			message.addBody(new TextMessageBody(content));
			message.setReceipt(chatUserId);
			message.setAttribute("tty", ttyId);
			if (AppState.currentUser.getTime() != null)
				message.setAttribute("time", AppState.currentUser.getTime());
			else
				message.setAttribute("time", "");
			String from_name = InputValidator.formatPhoneNumber(AppState.currentUser.getMobilePhone());
			if (AppState.currentUser.getName() != null && !"".equals(AppState.currentUser.getName()))
				from_name = AppState.currentUser.getName();
			message.setAttribute("fromname", from_name);
			conversation.addMessage(message);
			adapter.refresh();
			messageList.setSelection(messageList.getCount() - 1);
			inputEditText.setText("");
			setResult(RESULT_OK);
		}
	}

	private void loginThenSendImage(final String image) {
		if (!EMChatManager.getInstance().isConnected())
			EMChatManager.getInstance().login(AppState.currentUser.getId(), AppState.currentUser.getId(), new SendImageLoginCallback(this, image));
		else
			sendImage(image);
	}
	
	/**
	 * The Uri form logs in the same way, then resolves the Uri to a file path in resolveImageUri
	 * before sending.
	 */
	private void loginThenSendImage(final Uri image) {
		if (!EMChatManager.getInstance().isConnected())
			EMChatManager.getInstance().login(AppState.currentUser.getId(), AppState.currentUser.getId(), new SendImageUriLoginCallback(this, image));
		else
			resolveImageUri(image);
	}	
	
	/**
	 * Runs the same trigger-text check as sendText, then builds an image message with the same
	 * tty, fromname and time attributes. The adapter is set on the list again before refreshing,
	 * and the view pins the last row to the top edge.
	 */
	final void sendImage(String image) {
		String username = chatUserId;
		if (pendingMessage != null) {

			try {
				if (pendingMessage.getType() == Type.TXT) {
					TextMessageBody body = (TextMessageBody) pendingMessage.getBody();
					if (body != null && body.getMessage().equals(AppState.triggerText)) {
						String tty_id = pendingMessage.getStringAttribute("tty");
						if (AppState.handledTtys == null || !AppState.handledTtys.containsKey(tty_id)) {
							new TtyStatusTask(this).execute(ttyId);
						}
					}
				}
			} catch (EaseMobException e) {
			}
		}
		pendingMessage = null;
		EMMessage message = EMMessage.createSendMessage(Type.IMAGE);
		if (chatType == 2) // 群聊
			message.setChatType(ChatType.GroupChat);
		message.setReceipt(username);
		message.addBody(new ImageMessageBody(new File(image)));
		message.setAttribute("tty", ttyId);
		String from_name = InputValidator.formatPhoneNumber(AppState.currentUser.getMobilePhone());
		if (AppState.currentUser.getName() != null && !"".equals(AppState.currentUser.getName()))
			from_name = AppState.currentUser.getName();
		message.setAttribute("fromname", from_name);
		if (AppState.currentUser.getTime() != null)
			message.setAttribute("time", AppState.currentUser.getTime());
		else
			message.setAttribute("time", "");
		conversation.addMessage(message);
		messageList.setAdapter(adapter);
		adapter.refresh();
		messageList.setSelectionFromTop(messageList.getCount() - 1, 0);
		setResult(RESULT_OK);
	}
	
	final void loginThenSendVoice(final String filePath, final String fileName, final String length, final boolean isResend) {
		if (!EMChatManager.getInstance().isConnected())
			EMChatManager.getInstance().login(AppState.currentUser.getId(), AppState.currentUser.getId(), new SendVoiceLoginCallback(this, filePath, fileName, length, isResend));
		else
			sendVoice(filePath, fileName, length, isResend);
	}
		
	/**
	 * Returns silently when the recorded file is missing, after clearing pendingMessage. The
	 * length string is parsed as whole units, so "5" gives 5. A non-numeric length throws inside
	 * the try and is only printed, and nothing is sent.
	 */
	final void sendVoice(String filePath, String fileName, String length, boolean isResend) {
		if (pendingMessage != null) {

			try {
				if (pendingMessage.getType() == Type.TXT) {
					TextMessageBody body = (TextMessageBody) pendingMessage.getBody();
					if (body != null && body.getMessage().equals(AppState.triggerText)) {
						String tty_id = pendingMessage.getStringAttribute("tty");
						if (AppState.handledTtys == null || !AppState.handledTtys.containsKey(tty_id)) {
							new TtyStatusTask(this).execute(ttyId);
						}
					}
				}
			} catch (EaseMobException e) {
			}
		}
		pendingMessage = null;
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			// 如果是群聊，设置chattype,默认是单聊
			EMMessage message = EMMessage.createSendMessage(Type.VOICE);
			if (chatType == 2)
				message.setChatType(ChatType.GroupChat);
			message.setReceipt(chatUserId);
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.addBody(body);
			message.setAttribute("tty", ttyId);
			String from_name = InputValidator.formatPhoneNumber(AppState.currentUser.getMobilePhone());
			if (AppState.currentUser.getName() != null && !"".equals(AppState.currentUser.getName()))
				from_name = AppState.currentUser.getName();

			if (AppState.currentUser.getTime() != null)
				message.setAttribute("time", AppState.currentUser.getTime());
			else
				message.setAttribute("time", "");
			message.setAttribute("fromname", from_name);

			conversation.addMessage(message);
			adapter.refresh();
			messageList.setSelection(messageList.getCount() - 1);
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resends after logging in when disconnected, in the same pattern as the send methods.
	 */
	void loginThenResend() {
		if (!EMChatManager.getInstance().isConnected()) {
			EMChatManager.getInstance().login(AppState.currentUser.getId(), AppState.currentUser.getId(), new ResendLoginCallback(this));
		} else {
			resendSelected();
		}
	}

	/**
	 * Returns the message at selectedPosition to CREATE status, then refreshes the adapter and
	 * scrolls to that row.
	 */
	final void resendSelected() {
		EMMessage resend = conversation.getMessage(selectedPosition);
		resend.status = EMMessage.Status.CREATE;
		adapter.refresh();
		messageList.setSelection(selectedPosition);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The same peer keeps this screen. Any other "userId" value finishes it and starts a fresh
		// chat screen with the new intent.
		String username = intent.getStringExtra("userId");
		if (chatUserId.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		CCPApplication.instance.onPauseActivity(this);
		MobclickAgent.onPause(this);
		// Releases the screen-dim wake lock only if held, because releasing an unheld lock throws.
		if (wakeLock.isHeld())
			wakeLock.release();
		if (ChatNotifier.isPlaying) {
			if (ChatNotifier.current != null) {
				ChatNotifier.current.stop();
			}
		}

		// A recording still in progress when the screen pauses is discarded and its overlay
		// hidden; failures here are ignored.
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingView.setVisibility(View.INVISIBLE);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCPApplication.instance.onResumeActivity(this);
		MobclickAgent.onResume(this);
		// Refreshes the list on every resume so messages that arrived while paused appear.
		adapter.refresh();
	}

	public void setModeKeyboard(View view) {

		inputBar.setVisibility(View.VISIBLE);
		moreMenu.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardModeView.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();

		buttonPressToSpeak.setVisibility(View.GONE);

		// With empty text the plain send button shows; once text exists the send area replaces it.
		if (TextUtils.isEmpty(inputEditText.getText())) {
			sendButton.setVisibility(View.VISIBLE);
			sendArea.setVisibility(View.GONE);
		} else {
			sendButton.setVisibility(View.GONE);
			sendArea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Switches to press-to-speak: the text bar and keyboard are hidden, the talk button and
	 * morePanel are shown, and the extra panel is closed.
	 */
	public void setModeVoice(View view) {
		hideKeyboard();
		inputBar.setVisibility(View.GONE);
		moreMenu.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceModeView.setVisibility(View.VISIBLE);
		sendArea.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		buttonPressToSpeak.setVisibility(View.VISIBLE);
		morePanel.setVisibility(View.VISIBLE);
		extraPanel.setVisibility(View.GONE);

	}

	private void initChat() {
		instance = this;
		this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Starts with the IME hidden so the list, not the keyboard, fills the screen on open.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		// Only single chat (1) reads the peer id, from the "huanxinid" extra, lower-cased, and the
		// doctor name for the title. A pending notification for that peer clears the notifier.
		chatType = getIntent().getIntExtra("chatType", 1);
		if (chatType == 1) { // 单聊
			chatUserId = getIntent().getStringExtra("huanxinid");
			chatUserId = chatUserId.toLowerCase();
			if (CCPApplication.instance.getNotifier().contains(chatUserId)) {
				CCPApplication.instance.getNotifier().clear();
			}
			String doctorName = getIntent().getStringExtra("doctor_Name");
			getIntent().getStringExtra("flagR");
			// 标题栏显示医生姓名
			((TextView) findViewById(R.id.nick)).setText(doctorName);
		}
		conversation = EMChatManager.getInstance().getConversation(chatUserId);
		// The conversation's last message becomes pendingMessage so the first send can run the
		// trigger-text check. The unread count is reset because the chat is now open.
		pendingMessage = conversation.getLastMessage();
		conversation.resetUnsetMsgCount();
		adapter = new ChatAdapter(this, chatUserId, chatType, ttyId);
		adapter.setListener(new AdapterListener(this));
		messageList.setAdapter(adapter);
		messageList.setOnScrollListener(new ListScrollListener(this));
		// Jumps to the newest message when the history is not empty.
		if (messageList.getCount() > 0) {
			messageList.setSelectionFromTop(messageList.getCount() - 1, 0);
		}
		messageList.setOnTouchListener(new ListTouchListener(this));
		// 注册接收消息广播接收者
		newMessageReceiver = new NewMessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(newMessageReceiver, intentFilter);
		// 注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
				.getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackReceiver, ackMessageIntentFilter);

		// 注册一个送达回执消息的BroadcastReceiver
		IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
				.getDeliveryAckMessageBroadcastAction());
		deliveryAckMessageIntentFilter.setPriority(5);
		registerReceiver(deliveryAckReceiver, deliveryAckMessageIntentFilter);

		// A "forward_msg_id" extra makes the screen re-send that stored message as soon as the
		// chat is ready.
		String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		if (forwardMsgId != null) {
			forwardMessage(forwardMsgId);
		}
	}
	
	
	/**
	 * Resolves a content Uri through its "_data" column and a file Uri through its path; other
	 * schemes leave no path and show a toast. Files over 10 * 1024 * 1024 = 10485760 bytes are
	 * refused, while a file of exactly that size passes. File messages get no tty, fromname or
	 * time attributes and leave pendingMessage untouched.
	 */
	private void sendFileFromUri(Uri uri) {
		String filePath = null;

		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] filePathColumn = { "_data" };
			try {
				Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				int columnIndex = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(columnIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
		}

		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists()) {
			Toast.makeText(getApplicationContext(), "\u6587\u4ef6\u4e0d\u5b58\u5728", Toast.LENGTH_LONG).show();
			return;
		}
		if (file.length() > 10 * 1024 * 1024) {
			Toast.makeText(getApplicationContext(), "\u6587\u4ef6\u4e0d\u80fd\u5927\u4e8e10M", Toast.LENGTH_LONG).show();
			return;
		}
		final EMMessage message = EMMessage.createSendMessage(Type.FILE);
		if (chatType == 2)
			message.setChatType(ChatType.GroupChat);
		message.setReceipt(chatUserId);
		message.addBody(new NormalFileMessageBody(new File(filePath)));
		// 把messgage加到conversation中
		conversation.addMessage(message);

		messageList.setAdapter(adapter);
		adapter.refresh();
		messageList.setSelection(messageList.getCount() - 1);
		setResult(RESULT_OK);
	}

	/**
	 * Reads the "_data" column of the first row. A null path, the literal "null", or a missing
	 * column shows a centred toast. When the resolver returns no cursor, the Uri path is used as a
	 * plain file. Either way the send goes back through loginThenSendImage with a path string.
	 */
	void resolveImageUri(Uri image) {
		Cursor cursor = getContentResolver().query(image, null, null, null, null);
		if (cursor != null) {
			int coloumIndex = cursor.getColumnIndex("_data");
			String filePath = cursor.moveToFirst() && coloumIndex != -1 ? cursor.getString(coloumIndex) : null;
			cursor.close();
			if (filePath == null || filePath.equals("null")) {
				Toast toast = Toast.makeText(ChatActivity.this, "\u627e\u4e0d\u5230\u56fe\u7247", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			loginThenSendImage(filePath);
		} else {
			File file = new File(image.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(ChatActivity.this, "\u627e\u4e0d\u5230\u56fe\u7247", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			loginThenSendImage(file.getAbsolutePath());
		}
	}
}
