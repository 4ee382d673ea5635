/*
 * Tracks the newest message and consult record for each chat session in one shared instance, and
 * tells the UI by local broadcast when a session's record changes. A session seen for the first
 * time is added to pendingSessions and handed to the handler; a session seen again has its cached
 * ConsultItem refreshed at once and is marked as handled. When the session-message request
 * succeeds, the items parsed for pending sessions get their last message applied, are cached, are
 * saved through ConsultDao and are broadcast. All four collections are synchronized wrappers that
 * these paths share.
 */
package com.syvovio.health.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.R;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.ConsultDao;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageIndicate implements HttpResultListener {
	private static MessageIndicate instance;
	private Context context;
	private LocalBroadcastManager broadcastManager;
	private String pictureText = "";
	private String voiceText = "";
	/**等待获取最新会话状态的新客服会话列表**/
	Set<String> pendingSessions;
	/**
	 * MessageIndicateHandler receives what 1111 with the session id for a new session, and what
	 * 2222 with no object for repeat sessions.
	 */
	private Handler handler = new MessageIndicateHandler(this);
	/**已经获取最新会话状态的会话列表**/
	Set<String> handledSessions;
	/**会话id对应的最近一条消息的Map**/
	private Map<String, EMMessage> lastMessages;
	/**会话id对应的未处理会话的Map**/
	private Map<String, ConsultItem> consultItems;
	/**request**/
	MessageModel requester;
	private ConsultDao consultDao;
	public MessageIndicate(Context context) {
		this.context = context;
		requester = new MessageModel(context, this);
		// With a null context, no broadcast is ever sent and the attachment labels stay empty.
		broadcastManager = context != null ? LocalBroadcastManager.getInstance(context) : null;
		pendingSessions = Collections.synchronizedSet(new HashSet<String>());
		handledSessions = Collections.synchronizedSet(new HashSet<String>());
		lastMessages = Collections.synchronizedMap(new HashMap<String, EMMessage>());
		consultItems = Collections.synchronizedMap(new HashMap<String, ConsultItem>());
		consultDao = new ConsultDao(context);
	}

	public static MessageIndicate getInstance() {
		return getInstance(null);
	}

	/**
	 * Only the context of the first call is kept, and every later call returns that same instance
	 * whatever context it passes. Calling getInstance() first therefore leaves the instance
	 * without a context.
	 */
	public static MessageIndicate getInstance(Context context) {
		if (instance == null) {
			instance = new MessageIndicate(context);
		}
		return instance;
	}

	public String getPictureStr() {
		// The label is built on first use by putting the picture label into the
		// attach_message_info format, and is then cached in the field.
		if (context != null && "".equals(pictureText)) {
			pictureText = context.getString(R.string.attach_picture);
			pictureText = context.getString(R.string.attach_message_info, pictureText);
		}
		return pictureText;
	}

	public String getVoiceStr() {
		if (context != null && "".equals(voiceText)) {
			voiceText = context.getString(R.string.attach_voice);
			voiceText = context.getString(R.string.attach_message_info, voiceText);
		}
		return voiceText;
	}

	/**
	 * 用逗号连接会话id
	 */
	String joinSessions(Set<String> sessions) {
		StringBuffer buffer = new StringBuffer();
		for (String session : sessions) {
			buffer.append(session).append(',');
		}
		// Needs at least one session. The loop leaves a trailing comma and only the text before
		// the last comma is kept, so sessions a and b give "a,b," and then "a,b". Set order
		// decides the order of the ids.
		return buffer.toString().substring(0, buffer.toString().lastIndexOf(','));
	}

	/**
	 * 请求会话的最新状态
	 */
	void requestSessionMessage(String sessions) {
		requester.getSessionMessage(sessions);
	}

	/**
	 * @Description:清除缓存数据
	 */
	public void clearMsgIndicateCache(){
		pendingSessions.clear();
		handledSessions.clear();
		lastMessages.clear();
		consultItems.clear();
	}
	
	/**
	 * @Description:新会话列表
	 */
	public void addNewSession(String session, EMMessage message) {
		if (session == null || "".equals(session)) {
			return;
		}
		Message msg = handler.obtainMessage();
		// add returns false for a session that is already pending, so only the first message of a
		// session takes the 1111 path.
		if (pendingSessions.add(session)) {
			msg.obj = session;
			msg.what = 1111;
			handler.sendMessage(msg);
		} else {
			// The hasMessages check keeps at most one delayed 2222 queued, so a burst of repeat
			// sessions within a second gives a single delayed signal.
			if (!handler.hasMessages(2222)) {
				msg.what = 2222;
				handler.sendMessageDelayed(msg, 1000);
			}
			handOldSessionNotify(session);
			handledSessions.add(session);
		}
		// The message is stored after either branch, so handleOldSession and a later server
		// response treat it as the session's last message.
		lastMessages.put(session, message);
	}

	/**
	 * 新消息记录到对象中，确保界面显示的最新消息是正确的
	 * @param item
	 * @param msg
	 */
	public void addNewMessage(ConsultItem item, EMMessage msg) {
		String session = item.getSession();
		EMMessage lastMsg = lastMessages.get(session);
		// A record is built from msg only when msg is newer than the stored message or no message
		// is stored yet. In every case msg becomes the stored last message.
		if (lastMsg != null && lastMsg.getMsgTime() < msg.getMsgTime()) {
			item.setConsultRecordItem(buildRecordItem(msg));
			lastMessages.put(session, msg);
		} else {
			if (lastMsg == null) {
				item.setConsultRecordItem(buildRecordItem(msg));
			}
			lastMessages.put(session, msg);
		}
		consultItems.put(session, item);
		ConsultMessageCache.getInstance().addNewMessage(item.getSession(), msg);
	}
	/**
	 * @param session 当前session
	 */
	public ConsultItem getMessageContent(String session) {
		return consultItems.get(session);
	}

	/**
	 * @Description: 从待处理会话中移除已处理的会话
	 */
	private void removeHandledSessions() {
		// Runs only after a response has yielded items, so sessions that repeated in the meantime
		// are dropped from the pending set.
		for (String session : handledSessions) {
			pendingSessions.remove(session);
		}
	}

	/**
	 * @Description:根据消息构建会话记录
	 */
	private ConsultItem.ConsultRecordItem buildRecordItem(EMMessage message) {
		ConsultItem.ConsultRecordItem consultRecordItem = new ConsultItem.ConsultRecordItem();
		String consultMsg = "";
		/**消息内容构建**/
		switch (message.getType()) {

		case IMAGE:
			consultMsg = getPictureStr();
			break;
		case VOICE:
			consultMsg = getVoiceStr();
			break;
		// Message types other than image, voice and text leave the record's text empty.
		default:
			break;
		case TXT:
			consultMsg = ((TextMessageBody) message.getBody()).getMessage();
			break;
		}
		consultRecordItem.setChatMsg(consultMsg);
		consultRecordItem.setCreateTime(message.getMsgTime());
		consultRecordItem.setMsgId(message.getMsgId());
		return consultRecordItem;
	}

	private void handleOldSession(ConsultItem consultItem) {
		String session = consultItem.getSession();
		EMMessage lastMsg = lastMessages.get(session);
		// Without a stored last message, the item keeps the record and time it arrived with.
		if (lastMsg != null) {
			ConsultItem.ConsultRecordItem consultRecordItem = buildRecordItem(lastMsg);
			consultItem.setConsultRecordItem(consultRecordItem);
			consultItem.setCreateTime(consultRecordItem.getCreateTime());
		}
		consultItems.put(session, consultItem);
		try {
			consultDao.add(consultItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void handleOldSessions(List<ConsultItem> consultItems) {
		for (ConsultItem consultItem : consultItems) {
			handleOldSession(consultItem);
		}
	}
	/**
	 * @Description: 处理已有会话的缓存数据并通知界面更新
	 */
	private void handOldSessionNotify(String session) {
		ConsultItem consultItem = consultItems.get(session);
		// A session with no cached item yet, such as one still waiting for the server response, is
		// skipped with no broadcast.
		if (consultItem != null) {
			handleOldSession(consultItem);
			List<ConsultItem> tmpList = new ArrayList<ConsultItem>();
			tmpList.add(consultItem);
			notifyDataUpdate(tmpList);
		}
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper client) {
		// The request is removed from the requester whatever the outcome.
		requester.removeRequest(requestType);
		// Only HTTP 200 with a response code of 0 is processed. Any other result ends without a
		// broadcast.
		if (statusCode == 200 && JsonUtils.parseCodeValue(response) == 0) {
			List<ConsultItem> consultList = new ArrayList<ConsultItem>();
			if (RequestType.GET_SESSION_MESSAGE == requestType) {
				JSONObject resumeObject = JSONObject.parseObject(response);
				// data is a JSON object keyed by session id. Each pending session's entry is
				// parsed into a ConsultItem, and sessions missing from it are skipped.
				JSONObject jsonObject = JSONObject.parseObject(resumeObject.getString("data"));
				for (String pSessionStr : pendingSessions) {
					ConsultItem consultItem = JsonUtils.fromJson(jsonObject.getString(pSessionStr), ConsultItem.class);
					if (consultItem != null) {
						consultList.add(consultItem);
					}
				}

				if (consultList.size() > 0) {
					removeHandledSessions();
					handleOldSessions(consultList);
					notifyDataUpdate(consultList);
				} else {
					// A null list is broadcast when no pending session had data.
					notifyDataUpdate(null);
				}
			}
		}

	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper client, Throwable error) {
		requester.removeRequest(requestType);
	}

	private void notifyDataUpdate(List<ConsultItem> consultList) {
		if (broadcastManager == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction("action_message_center_data_change");
		// ArrayList is Serializable, so the list goes into the intent extra as it is, and a null
		// list is sent as a null extra.
		intent.putExtra("action_message_center_data_change_tag", (Serializable)consultList);
		broadcastManager.sendBroadcast(intent);
	}
}
