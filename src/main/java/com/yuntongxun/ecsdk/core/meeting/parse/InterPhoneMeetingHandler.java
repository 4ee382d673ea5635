/*
 * Turns intercom push messages into typed message objects chosen by msgCode: invite, join, exit,
 * over, take-mic and release-mic. Each branch rejects empty text, parses the JSON, and fills the
 * common fields and then the branch's own fields, taking member accounts through
 * StringUtils.parseMember. Exit and over also notify the dispatcher's listener through
 * dispatchPushMsg with the intercom meeting type. A JSON error, empty text or an unknown code all
 * yield null.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneExitMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneJoinMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneOverMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对讲消息回调处理逻辑
 */
public class InterPhoneMeetingHandler extends BaseMeetingHandler {
	private static final String logTag = SdkLogger.getTag(InterPhoneMeetingHandler.class);
	protected InterPhoneMeetingHandler(MeetingMsgDispatcher meetingService) {
		super(meetingService);
	}

	public final ECInterPhoneMeetingMsg parseInterPhoneMsg(int msgCode, String pushMsg) {
		try {
			if(msgCode == MeetingMsgDispatcher.InterPhoneMsgCode.INVITE) {
				// 对讲邀请
				if(isPushMsgError(pushMsg)) {
					return null;
				}
				
				ECInterPhoneInviteMsg inviteMsg = new ECInterPhoneInviteMsg();
				JSONObject jsonObject = new JSONObject(pushMsg);
				fillCommonFields(inviteMsg, jsonObject);
				
				if(jsonObject.has("from")) { // 邀请人账号 
					// Only the account part of the parsed member is kept; the mobile flag is not
					// stored on intercom messages.
					inviteMsg.setFrom(StringUtils.parseMember(jsonObject.getString("from")).account);
				}
				
				if(jsonObject.has("datecreated")) { // 邀请时间
					// The creation time is read as a string and converted by
					// StringUtils.parseTime.
					inviteMsg.setTime(StringUtils.parseTime(jsonObject.getString("datecreated")));
				}
				return inviteMsg;
			} else if(msgCode == MeetingMsgDispatcher.InterPhoneMsgCode.JOIN) {
				// 加入对讲
				if(isPushMsgError(pushMsg)) {
					return null;
				}
				
				ECInterPhoneJoinMsg joinMsg = new ECInterPhoneJoinMsg();
				JSONObject jsonObject = new JSONObject(pushMsg);
				fillCommonFields(joinMsg, jsonObject);
				if(jsonObject.has("who")) { // 加入成员
					joinMsg.setWho(StringUtils.parseMember(jsonObject.getString("who")).account);
				}
				return joinMsg;
			} else if(msgCode == MeetingMsgDispatcher.InterPhoneMsgCode.EXIT) {

				// The exit is dispatched as meeting_exit, which reaches onMemberRemoved for the
				// leaving member, only when parsing succeeded; empty text skips it.
				final ECInterPhoneExitMsg exitMsg = parseExitMsg(pushMsg);
				if(exitMsg != null) {
					dispatchPushMsg("meeting_exit", exitMsg.getWho(), exitMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
				}

				// 离开对讲
				return parseExitMsg(pushMsg);
			} else if(msgCode == MeetingMsgDispatcher.InterPhoneMsgCode.OVER) {
				ECInterPhoneOverMsg overMsg = null;
				// An over message is built only for non-empty text. The null check keeps an empty
				// push from dispatching, while a built message dispatches meeting_over with no
				// account, which reaches onMeetingDeleted when a listener exists.
				if(!isPushMsgError(pushMsg)) {
					overMsg = new ECInterPhoneOverMsg();
					JSONObject jsonObject = new JSONObject(pushMsg);
					fillCommonFields(overMsg, jsonObject);
				}
				
				if(overMsg != null) {
					dispatchPushMsg("meeting_over", null, overMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
				}
				// 对讲结束
				return overMsg;
			} else if(msgCode == MeetingMsgDispatcher.InterPhoneMsgCode.CONTROL_MIC) {
				
				if(isPushMsgError(pushMsg)) {
					return null;
				}
				
				ECInterPhoneControlMicMsg controlMsg = new ECInterPhoneControlMicMsg();
				JSONObject jsonObject = new JSONObject(pushMsg);
				fillCommonFields(controlMsg, jsonObject);
				// The account taking the microphone comes from who; take-mic and release-mic
				// messages are not dispatched.
				if(jsonObject.has("who")) { // 抱麦
					controlMsg.setWho(StringUtils.parseMember(jsonObject.getString("who")).account);
				}
				
				return  controlMsg;
			} else if(msgCode == MeetingMsgDispatcher.InterPhoneMsgCode.RELEASE_MIC) {
				// 归还话筒
				if(isPushMsgError(pushMsg)) {
					return null;
				}
				
				ECInterPhoneReleaseMicMsg releaseMicMsg = new ECInterPhoneReleaseMicMsg();
				JSONObject jsonObject = new JSONObject(pushMsg);
				fillCommonFields(releaseMicMsg, jsonObject);
				if(jsonObject.has("who")) { // 归还话筒
					releaseMicMsg.setWho(StringUtils.parseMember(jsonObject.getString("who")).account);
				}
				
				return releaseMicMsg;
			}
		} catch (JSONException e) {
			SdkLogger.errorWithThrowable(logTag, e, "get JSONException");
		}
		return null;
	}
	
	/**
	 * Shared exit parse. It returns null for empty text and throws JSONException on malformed JSON
	 * for the caller to catch.
	 */
	private static ECInterPhoneExitMsg parseExitMsg(String pushMsg) throws JSONException {
		if(isPushMsgError(pushMsg)) {
			return null;
		}
		
		ECInterPhoneExitMsg exitMsg = new ECInterPhoneExitMsg();
		JSONObject jsonObject = new JSONObject(pushMsg);
		fillCommonFields(exitMsg, jsonObject);
		if(jsonObject.has("who")) {// 离开对讲人账号
			exitMsg.setWho(StringUtils.parseMember(jsonObject.getString("who")).account);
		}
		return exitMsg;
	}
}
