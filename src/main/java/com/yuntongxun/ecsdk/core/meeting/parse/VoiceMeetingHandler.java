/*
 * Turns voice-meeting push messages into typed message objects selected by msgCode: join, exit,
 * delete, member removal, forbid, reject and role transform. Each branch rejects empty text,
 * parses the JSON, and fills sender, receiver and meeting number through fillCommonFields before
 * adding its own fields. Member strings are read through StringUtils.parseMember for both the
 * account and the mobile flag. Delete and, for non-mobile members only, removal also notify the
 * dispatcher's listener through dispatchPushMsg with the multi-voice type. Unknown codes, empty
 * text and JSON errors return null.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRejectMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingTransformMemberMsg;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音会议推送消息处理逻辑
 */
public class VoiceMeetingHandler extends BaseMeetingHandler {
	
	private static final String logTag = SdkLogger.getTag(VoiceMeetingHandler.class);

	protected VoiceMeetingHandler(MeetingMsgDispatcher meetingService) {
		super(meetingService);
	}

	/**
	 * 解析语音会议推送数据
	 * @param msgCode 推送消息类型
	 * @param pushMsg 推送消息内容
	 * @return 解析后的会议消息，无法解析时为 null
	 */
	public final ECVoiceMeetingMsg parseVoiceMeetingMsg(int msgCode, String pushMsg) {
		try {
			if (msgCode == MeetingMsgDispatcher.VoiceMsgCode.JOIN) {
				if(isPushMsgError(pushMsg)) {
					return null;
				}
				ECVoiceMeetingJoinMsg meetingMsg = new ECVoiceMeetingJoinMsg();
				JSONObject jsonObject = new JSONObject(pushMsg);
				fillCommonFields(meetingMsg, jsonObject);

				if (jsonObject.has("who")) { // 新加入成员处理
					ParsedMember member = StringUtils.parseMember(jsonObject.getString("who"));
					// One push names one member, so the whos array has a single entry here.
					meetingMsg.setWhos(new String[]{member.account});
					meetingMsg.setIsMobile(member.isMobile);
				}

				if (jsonObject.has("forbid")) { // 新加入成员静音
					// The whole object is passed, so parseForbidOptions reads the same forbid key
					// checked here; a value of 10 gives inSpeak 1 and inListen 0.
					meetingMsg.setForbid(parseForbidOptions(jsonObject));
				}

				if (jsonObject.has("inviter")) { // 邀请人
					// The inviter is stored as received, without member parsing.
					meetingMsg.setInviter(jsonObject.getString("inviter"));
				}

				return meetingMsg;
			} else if (msgCode == MeetingMsgDispatcher.VoiceMsgCode.EXIT) {
				if(isPushMsgError(pushMsg)) {
					return null;
				}
				
				ECVoiceMeetingExitMsg meetingExit = new ECVoiceMeetingExitMsg();
				JSONObject jsonObject = new JSONObject(pushMsg);
				fillCommonFields(meetingExit, jsonObject);
				if(jsonObject.has("who")) { // 离会成员处理
					ParsedMember member = StringUtils.parseMember(jsonObject.getString("who"));
					meetingExit.setWhos(new String[]{member.account});
					meetingExit.setIsMobile(member.isMobile);
				}

				return meetingExit;
			} else if (msgCode == MeetingMsgDispatcher.VoiceMsgCode.DELETE) {
				ECVoiceMeetingDeleteMsg meetingDelete = null;
				if(!isPushMsgError(pushMsg)) {
					meetingDelete = new ECVoiceMeetingDeleteMsg();
					JSONObject jsonObject = new JSONObject(pushMsg);
					fillCommonFields(meetingDelete, jsonObject);
				}
				
				if(meetingDelete != null) {
					// Dispatched as meeting_over with no account, which reaches onMeetingDeleted;
					// a null result from empty text skips the dispatch and is returned as null.
					dispatchPushMsg("meeting_over", null, meetingDelete.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
				}

				return meetingDelete;
			} else if (msgCode == MeetingMsgDispatcher.VoiceMsgCode.REMOVE_MEMBER) {
				ECVoiceMeetingRemoveMemberMsg removeMemberMsg = null;
				if (!isPushMsgError(pushMsg)) {
					removeMemberMsg = new ECVoiceMeetingRemoveMemberMsg();
					JSONObject jsonObject = new JSONObject(pushMsg);
					fillCommonFields(removeMemberMsg, jsonObject);
					// Without a who key, this code sets neither the account nor the mobile flag.
					if(jsonObject.has("who")) { // 被踢出成员处理
						ParsedMember member = StringUtils.parseMember(jsonObject.getString("who"));
						removeMemberMsg.setWho(member.account);
						removeMemberMsg.setIsMobile(member.isMobile);
					}
				}
				// Only removals of non-mobile members are dispatched. meeting_remove then ends the
				// meeting for the listener when the account is the local core id, and otherwise
				// reports a member removal.
				if(removeMemberMsg != null && !removeMemberMsg.isMobile()) {
					dispatchPushMsg("meeting_remove", removeMemberMsg.getWho(), removeMemberMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
				}
				return removeMemberMsg;
			} else if (msgCode == MeetingMsgDispatcher.VoiceMsgCode.FORBID) {
				if(isPushMsgError(pushMsg)) {
					return null;
				}

				ECVoiceMeetingMemberForbidOpt forbidOpt = new ECVoiceMeetingMemberForbidOpt();
				JSONObject forbidObjects = new JSONObject(pushMsg);
				fillCommonFields(forbidOpt, forbidObjects);
				// Here the affected member comes from the member key rather than who.
				if(forbidObjects.has("member")) { // 被操作禁音(讲话/收听)成员账号处理
					ParsedMember member = StringUtils.parseMember(forbidObjects.getString("member"));
					forbidOpt.setMember(member.account);
					forbidOpt.setIsMobile(member.isMobile);
				}

				if(forbidObjects.has("forbid")) { // 禁音选项
					// Forbid options are decoded from the same object; without the key, this code
					// leaves the message's forbid unset.
					forbidOpt.setForbid(parseForbidOptions(forbidObjects));
				}

				return forbidOpt;
			} else if (msgCode == MeetingMsgDispatcher.VoiceMsgCode.REJECT) {

				if(isPushMsgError(pushMsg)) {
					return null;
				}

				ECVoiceMeetingRejectMsg rejectMsg = new ECVoiceMeetingRejectMsg();
				JSONObject jsonObject = new JSONObject(pushMsg);
				fillCommonFields(rejectMsg, jsonObject);
				// A reject records only who declined and whether that member is mobile; nothing is
				// dispatched.
				if(jsonObject.has("who")) {
					ParsedMember member = StringUtils.parseMember(jsonObject.getString("who"));
					rejectMsg.setWho(member.account);
					rejectMsg.setIsMobile(member.isMobile);
				}

				return rejectMsg;
			}  else if (msgCode == MeetingMsgDispatcher.VoiceMsgCode.TRANSFORM_MEMBER) {

				if(isPushMsgError(pushMsg)) {
					return null;
				}

				ECVoiceMeetingTransformMemberMsg transformMsg = new ECVoiceMeetingTransformMemberMsg();
				JSONObject jsonObject = new JSONObject(pushMsg);
				fillCommonFields(transformMsg, jsonObject);
				if(jsonObject.has("who")) {
                    // Only the mobile flag of who is kept; the account itself is not stored on a
                    // transform message.
                    transformMsg.setIsMobile(StringUtils.parseMember(jsonObject.getString("who")).isMobile);
				}
                // confRole, userdate and mem_type are copied as raw strings.
                if(jsonObject.has("confRole")) {
                    transformMsg.setConfRole(jsonObject.getString("confRole"));
                }
                if(jsonObject.has("userdate")) {
                    transformMsg.setUserdate(jsonObject.getString("userdate"));
                }

                if(jsonObject.has("mem_type")) {
                    transformMsg.setMem_type(jsonObject.getString("mem_type"));
				}

				return transformMsg;
			}
		} catch (JSONException e) {
			SdkLogger.errorWithThrowable(logTag, e, "get JSONException");
		}

		return null;
	}
}
