/*
 * A bound service that pulls one chat session's message history from the server, page by page, and
 * imports only the messages not already stored locally into the EaseMob chat store. A client
 * binds, calls initSyncData with the session id and peer account, and registers a
 * SyncChatMsgsCallback. It then calls startToSync, which posts the request to a Handler on
 * ChatSyncThread; that thread's handleMessage asks ChatModel to fetch the page. ChatModel answers
 * through the thread's HttpResultListener methods: a good response is parsed, deduplicated against
 * local message ids, converted to EMMessage objects and imported, then the callback gets the
 * new-message count and whether loading is finished.
 */
package com.syvovio.health.chat;

import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseService;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.config.ConfigInfo;
import com.syvovio.health.db.domain.ChatMsgEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ChatService extends BaseService {
	/**
	 * A new binder is created on every onBind; onDestroy clears its service reference, so
	 * getService returns null after the service is destroyed.
	 */
	private ChatBinder binder;
	private String sessionId;
	private String peerAccount;

	/**
	 * Set by the bound client and read on the sync thread's HTTP callbacks; while it is null,
	 * results and failures are not reported to anyone.
	 */
	private SyncChatMsgsCallback syncCallback;

	private ChatSyncThread syncThread;
	private Handler handler;

	// 需要同步的消息
	private List<ChatMsgEntity> chatMsgsList;
	/**
	 * Created in onCreate before the sync thread, because the thread's constructor registers
	 * itself as this model's HTTP listener only when chatModel is non-null.
	 */
	private ChatModel chatModel;

	public static final class ChatBinder extends Binder {
		private ChatService service;

		public ChatBinder(ChatService service) {
			this.service = service;
		}

		public void setChatServiceBinder(ChatService service) {
			this.service = service;
		}

		public ChatService getService() {
			return service;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		binder = new ChatBinder(this);
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		chatModel = new ChatModel(this);
		// The thread is started before getLooper so a looper exists for the Handler, and it is
		// also the Handler's callback, so every sync request runs on this thread instead of the
		// main thread.
		syncThread = new ChatSyncThread();
		syncThread.start();
		handler = new Handler(syncThread.getLooper(), syncThread);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// On API 18 and later, quitSafely lets already-due sync requests finish; quit, the only
		// option below that level, drops pending messages.
		if (ConfigInfo.VersionInfo.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			syncThread.quitSafely();
		} else {
			syncThread.quit();
		}
		return super.onUnbind(intent);
	}

	/**
	 * Must be called before startToSync, because deduplication, local id records and the built
	 * messages all read these two fields.
	 */
	public void initSyncData(String sessionId, String peerAccount) {
		this.peerAccount = peerAccount;
		this.sessionId = sessionId;
	}

	// 回调接口
	public interface SyncChatMsgsCallback {
		public void syncSuccess(int resultSize, boolean loadFinished);

		public void syncFail();
	}

	public synchronized void setSyncChatMsgsCallback(
			SyncChatMsgsCallback callback) {
		syncCallback = callback;
	}

	/**
	 * Returns at once; the page is fetched on the sync thread, and the result comes back later
	 * only through syncCallback.
	 */
	public void startToSync(int recordId, int page) {
		new StringBuilder("startToSync recordId=").append(recordId)
				.append("  page=").append(page);
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("recordId", recordId);
		bundle.putInt("page", page);
		message.setData(bundle);

		// handler sync by
		// ChatSyncThread
		handler.sendMessage(message);
	}

	@Override
	public void onDestroy() {
		binder.setChatServiceBinder(null);
		binder = null;
		super.onDestroy();
	}

	/**
	 * Does both jobs of the sync thread: it runs queued sync requests as the Handler callback and
	 * receives ChatModel's HTTP results as the listener.
	 */
	private final class ChatSyncThread extends HandlerThread implements
			Handler.Callback, HttpResultListener {
		public ChatSyncThread() {
			super("SyncChatMsgsTask");
			if (chatModel != null) {
				chatModel.setHttpListener(this);
			}
		}

		@Override
		public void onSuccess(RequestType type, int statusCode, String response,
				HttpClientWrapper httpClientWrapper) {
			// The pending request for this type is removed before the outcome is checked, so it is
			// removed on success and on error alike.
			chatModel.removeRequest(type);
			if (RequestType.GET_CHAT_MSGS == type) {
				// Success needs both HTTP 200 and a response code value of 0; only then is the
				// "data" field parsed as a list of ChatMsgEntity.
				if (statusCode == HttpURLConnection.HTTP_OK
						&& JsonUtils.parseCodeValue(response) == 0) {
					JSONObject mJsonObjResult = JSONObject.parseObject(response);
					chatMsgsList = JsonUtils.toList(
							mJsonObjResult.getString("data"),
							ChatMsgEntity.class);
					new StringBuilder("mChatMsgsList :").append(chatMsgsList);
					syncChatMessageDatabase(chatMsgsList);
				} else {
					// A non-JSON error body makes parsing throw, which is caught so the toast is
					// skipped but syncFail is still reported.
					JSONObject jsonObject = null;
					try {
						jsonObject = JSON.parseObject(response);
					} catch (RuntimeException e) {
						jsonObject = null;
					}
					if (jsonObject != null) {
						String message = jsonObject.getString("message");
						showToast(message);
					}
					if (syncCallback != null) {
						syncCallback.syncFail();
					}
				}
			}
		}

		@Override
		public void onFailure(RequestType type, int statusCode,
				String errormsg, HttpClientWrapper httpClientWrapper,
				Throwable throwable) {
			// Transport failures carry no server message, so only syncFail is reported.
			chatModel.removeRequest(type);
			if (syncCallback != null) {
				syncCallback.syncFail();
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int recordId = bundle.getInt("recordId");
			int page = bundle.getInt("page");
			new StringBuilder("handleMessage recordId=").append(recordId)
					.append(" page=").append(page);
			chatModel.getChatMsgs(recordId, page);
			// Returning false lets the Handler's own handleMessage run too, which does nothing for
			// a plain Handler.
			return false;
		}

		/**
		 * Returns true only when the page had entries; a null or empty page reports syncSuccess(0,
		 * true) and returns false.
		 */
		public boolean syncChatMessageDatabase(List<ChatMsgEntity> mChatMsgsList) {
			boolean ret = false;
			List<ChatMsgEntity> chatEntity = new ArrayList<ChatMsgEntity>();
			List<String> localMsgId = chatModel.getLocalMessageId(sessionId);
			if (mChatMsgsList == null || mChatMsgsList.size() == 0) {
				if (syncCallback != null) {
					syncCallback.syncSuccess(0, true);
				}
			} else {
				// 查询的数量是不是当前加载页的数量，是的话可能还有来取未加载数据
				boolean loadFinised = ((mChatMsgsList.size() % 50) == mChatMsgsList
						.size()) ? true : false;
				// 1.去除已经查询的数据。
				for (ChatMsgEntity entry : mChatMsgsList) {
					// 如果msgid 为空，生成 createTime + id + recordId + chatDirection 复合key
					if ((entry.getMsgId() == null)
							|| ("".equals(entry.getMsgId()))) {
						long nTick = entry.getCreateTime();
						entry.setCreateTime(nTick);

						// The parts are joined without separators: time 1000, id 5, recordId 7 and
						// direction 1 give "1000571".
						StringBuilder mStringBuilder = new StringBuilder();
						mStringBuilder.append(nTick).append(entry.getId())
								.append(entry.getRecordId())
								.append(entry.getChatDirection());
						entry.setMsgId(mStringBuilder.toString());
					}
					// Only ids not yet recorded for this session are kept, so re-syncing a page
					// imports nothing twice.
					if (!localMsgId.contains(entry.getMsgId())) {
						chatEntity.add(entry);
					}
				}
				new StringBuilder("syncChatMessageDatabase loadFished:")
						.append(loadFinised);
				new StringBuilder("syncChatMessageDatabase syncChatEntiry:")
						.append(chatEntity);
				// 2.设置需要导入的数据
				for (ChatMsgEntity entry : chatEntity) {
					EMMessage msg = null;
					// Entries whose type is not "txt", "img" or "audio" leave msg null and are
					// neither recorded nor imported.
					if ("txt".equals(entry.getChatType())) {
						msg = createTxtMsg(entry.getChatDirection(),
								peerAccount, entry.getChatMsg(),
								entry.getCreateTime(), entry.getMsgId(),
								entry.getDisplayMode());
					} else if ("img".equals(entry.getChatType())) {
						msg = createImgMsg(entry.getChatDirection(),
								peerAccount, entry.getSmallImage(),
								entry.getSourceImage(), entry.getCreateTime(),
								entry.getMsgId(), entry.getDisplayMode());
						if (msg != null) {
							EMChatManager.getInstance().asyncFetchMessage(msg); // 图片消息先进行下载，下载后才显示
						}
					} else if ("audio".equals(entry.getChatType())) {
						msg = createAudioMsg(entry.getChatDirection(),
								peerAccount, entry.getVoiceUrl(),
								entry.getVoiceDuration(), entry.getCreateTime(),
								entry.getMsgId(), entry.getDisplayMode());
						if (msg != null) {
							EMChatManager.getInstance().asyncFetchMessage(msg); // 音频消息先进行下载，下载后才显示
						}
					}
					if (msg != null) {
						// msg is non-null only for direction 1 or 2; direction 1 is recorded under
						// the peer's account and direction 2 under the current user's account.
						if (1 == entry.getChatDirection()) {
							chatModel.addLocalMessageId(peerAccount, sessionId,
									entry.getMsgId(), entry.getCreateTime());
						} else {
							chatModel.addLocalMessageId(Cache.getInstance().getUser()
									.getTwAccount(), sessionId,
									entry.getMsgId(), entry.getCreateTime());
						}
						// The id has already been recorded, so the next page's deduplication skips
						// this message.
						EMChatManager.getInstance().importMessage(msg, false);
					}
				}
				// 3.回调
				if ((chatEntity.size() >= 0) && (syncCallback != null)) {
					// Reports the number of newly imported messages, not the page size, so the
					// count can be 0 even when loadFinised is false.
					syncCallback.syncSuccess(chatEntity.size(),
							loadFinised);
				}
				ret = true;
			}
			return ret;
		}

		/**
		 * Direction 2 builds a received message from the peer to the current user, direction 1 a
		 * sent message the other way round, and any other value returns null. The server's msgId
		 * and time are kept, and the session id and display mode are attached as attributes.
		 */
		private EMMessage createTxtMsg(int mDirection, String from,
				String msg, long sendTime, String msgId, int displayMode) {
			EMMessage mEMMessage = null;
			TextMessageBody mTextBody = new TextMessageBody(msg);
			if (2 == mDirection) {
				mEMMessage = EMMessage.createReceiveMessage(Type.TXT);
				mEMMessage.setFrom(from);
				mEMMessage.setTo(Cache.getInstance().getUser()
						.getTwAccount());
			} else if (1 == mDirection) {
				mEMMessage = EMMessage.createSendMessage(Type.TXT);
				mEMMessage.setTo(from);
				mEMMessage.setFrom(Cache.getInstance().getUser()
						.getTwAccount());
			} else {
				return null;
			}

			mEMMessage.setChatType(ChatType.Chat);
			mEMMessage.setAttribute("sessionId", sessionId);
			mEMMessage.setAttribute("message_display_tag", displayMode);
			mEMMessage.addBody(mTextBody);
			mEMMessage.setMsgId(msgId);
			mEMMessage.setMsgTime(sendTime);
			return mEMMessage;
		}
		
		/**
		 * The caller passes the entry's small image as sourceImage, which becomes the thumbnail
		 * URL, and its source image as desImage, which becomes the remote URL.
		 */
		private EMMessage createImgMsg(int mDirection, String from,
				String sourceImage, String desImage, long sendTime, String msgId,
				int displayMode) {
			EMMessage mEMMessage = null;
			ImageMessageBody mImageBody = new ImageMessageBody();
			if (2 == mDirection) {
				mEMMessage = EMMessage.createReceiveMessage(Type.IMAGE);
				mEMMessage.setFrom(from);
				mEMMessage.setTo(Cache.getInstance().getUser()
						.getTwAccount());
			} else if (1 == mDirection) {
				mEMMessage = EMMessage.createSendMessage(Type.IMAGE);
				mEMMessage.setTo(from);
				mEMMessage.setFrom(Cache.getInstance().getUser()
						.getTwAccount());
			} else {
				return null;
			}

			mImageBody.setThumbnailUrl(sourceImage);
			mImageBody.setRemoteUrl(desImage);
			mEMMessage.setChatType(ChatType.Chat);
			mEMMessage.setAttribute("sessionId", sessionId);
			mEMMessage.setAttribute("message_display_tag", displayMode);
			mEMMessage.addBody(mImageBody);
			mEMMessage.setMsgId(msgId);
			mEMMessage.setMsgTime(sendTime);
			return mEMMessage;
		}
		
		private EMMessage createAudioMsg(int mDirection, String from,
				String recordLocal, int recordDuration, long sendTime, String msgId,
				int displayMode) {
			EMMessage mEMMessage = null;
			// The same voice URL string is used both as the File path for the body and as its
			// remote URL.
			VoiceMessageBody mAudioBody = new VoiceMessageBody(new File(recordLocal),
					recordDuration);
			if (2 == mDirection) {
				mEMMessage = EMMessage.createReceiveMessage(Type.VOICE);
				mEMMessage.setFrom(from);
				mEMMessage.setTo(Cache.getInstance().getUser()
						.getTwAccount());
			} else if (1 == mDirection) {
				mEMMessage = EMMessage.createSendMessage(Type.VOICE);
				mEMMessage.setTo(from);
				mEMMessage.setFrom(Cache.getInstance().getUser()
						.getTwAccount());
			} else {
				return null;
			}

			mAudioBody.setRemoteUrl(recordLocal);
			mEMMessage.setChatType(ChatType.Chat);
			mEMMessage.setAttribute("sessionId", sessionId);
			mEMMessage.setAttribute("message_display_tag", displayMode);
			mEMMessage.addBody(mAudioBody);
			mEMMessage.setMsgId(msgId);
			mEMMessage.setMsgTime(sendTime);
			return mEMMessage;
		}
	}

}
