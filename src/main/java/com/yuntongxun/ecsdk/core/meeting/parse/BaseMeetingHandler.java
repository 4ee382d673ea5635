/*
 * Shared base for meeting push-message parsers. It rejects empty push text, copies sender,
 * receiver and meeting number from JSON into a message, and decodes the two-digit forbid value. It
 * also turns parsed events into calls on the dispatcher's state listener. Subclasses parse first,
 * then call dispatchPushMsg with an event string, the affected account and the meeting number;
 * dispatch is skipped whenever the dispatcher or its listener is null.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.model.MeetingKey;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMeetingHandler {
	
	private static final String logTag = SdkLogger.getTag(BaseMeetingHandler.class);
	protected MeetingMsgDispatcher service;
	
	protected BaseMeetingHandler(MeetingMsgDispatcher meetingService) {
		this.service = meetingService;
	}
	
	/**
	 * Only null or empty text counts as an error here; malformed JSON is left to the caller's
	 * JSONObject parse.
	 */
	protected static boolean isPushMsgError(String pushMsg) {
		if(StringUtils.isEmpty(pushMsg)) {
			SdkLogger.error(logTag, "Meeting push msg error %s", pushMsg);
			return true;
		}
		
		return false;
	}
	
	
	private static MeetingKey toMeetingKey(String source) {
		MeetingKey meetingKey = new MeetingKey();
		meetingKey.source = source;
		// Ids of 30 characters or fewer become the key unchanged, with code 11. A 35-character id
		// keys on its first 30 characters, and the checksum runs over the text left after removing
		// every occurrence of that key, normally the last 5 characters.
		if(StringUtils.isEmpty(source) || source.length() <= 30) {
			meetingKey.key = source;
			meetingKey.code = 11;
			return meetingKey;
		}
		
		meetingKey.key = source.substring(0, 30);
		String surfix = source.replace(meetingKey.key, "");
		meetingKey.code = StringUtils.checksum(surfix, 11);
		return meetingKey;
	}
	
	
	protected static ECMeetingMsg.ForbidOptions parseForbidOptions(JSONObject forbidObjects) throws JSONException {
		ECMeetingMsg.ForbidOptions forbidOpt = new ECMeetingMsg.ForbidOptions();
		if(forbidObjects.has("forbid")) {
			int forbid = forbidObjects.getInt("forbid");
			// The value packs two digits: the ones digit is the listen flag and the tens digit the
			// speak flag, so 12 gives inListen 2 and inSpeak 1.
			int inListen = forbid % 10;
			int inSpeak = forbid / 10;
			forbidOpt.inListen = inListen;
			forbidOpt.inSpeak = inSpeak;
		}
		return forbidOpt;
	}
	
	protected final void dispatchPushMsg(String meetingOver, String account, String meetingNo, ECMeetingManager.ECMeetingType meetingType) {
		// A meeting_remove event is re-keyed by the removed account. Removing the local user (the
		// account equal to getCoreId) is treated as the meeting ending, while removing anyone
		// else, or a null account, reaches onMemberRemoved; meeting_over always reaches
		// onMeetingDeleted.
		if("meeting_over".equals(meetingOver) || "meeting_remove".equals(meetingOver)) {
			if("meeting_remove".equals(meetingOver)) {
				meetingOver = account;
			} else {
				meetingOver = "meeting_over";
			}
			if (this.service != null && this.service.listener != null) {
				// getCoreId() is called on its result, so it must not return null here. The
				// listener is null-checked before this branch.
				if(this.service.getCoreId().equals(meetingOver) || "meeting_over".equals(meetingOver)) {
					this.service.listener.onMeetingDeleted(meetingNo, meetingType);
				} else {
					forwardMeetingEvent(meetingNo, account, meetingType);
				}
			}
			return;
		}

		// The exit and join checks are separate ifs, but they test distinct strings, so at most
		// one matches; any other event string dispatches nothing.
		if("meeting_exit".equals(meetingOver)) {
			forwardMeetingEvent(meetingNo, account, meetingType);
		}

		if("meeting_join".equals(meetingOver)) {
			if(this.service != null && this.service.listener != null) {
				// Arguments are passed as meeting number, then account, matching the order of
				// the listener's meetingNo, member parameters.
				this.service.listener.onMemberInvited(meetingNo, account, meetingType);
			}
		}

	}

	private void forwardMeetingEvent(String meetingNo, String account, ECMeetingManager.ECMeetingType meetingType) {
		if(this.service != null && this.service.listener != null) {
			this.service.listener.onMemberRemoved(meetingNo, account, meetingType);
		}
	}

	protected static void fillCommonFields(ECMeetingMsg msg, JSONObject jsonObject) throws JSONException {
		if(jsonObject.has("sender")) {
			msg.setSender(jsonObject.getString("sender"));
		}
		if(jsonObject.has("receiver")) {
			msg.setReceiver(jsonObject.getString("receiver"));
		}
		if(jsonObject.has("chatroomid")) {
			// chatroomid is cut to its 30-character key, and interphoneid is used as is. The last
			// branch looks up "roomid", which toMeetingKey returns unchanged because it is short.
			msg.setMeetingNo(toMeetingKey(jsonObject.getString("chatroomid")).key);
		} else if(jsonObject.has("interphoneid")) {
			msg.setMeetingNo(jsonObject.getString("interphoneid"));
		} else if(jsonObject.has(toMeetingKey("roomId".toLowerCase()).key)) {
			msg.setMeetingNo(jsonObject.getString("roomId".toLowerCase()));
		}

	}
	
	
	
	/**
	 * Holds an account plus a mobile flag from member parsing; isMobile starts true from both the
	 * field initializer and the constructor.
	 */
	public static final class ParsedMember {
		public String account;
		public boolean isMobile = true;
		
		public ParsedMember(String account) {
			this.account = account;
			this.isMobile = true;
		}
	}

}
