/*
 * Routes numbered meeting notifications to a parser chosen by code range and forwards each parsed
 * message to a registered MeetingNoticeCallback, keyed by the meeting type's name. dispatchMsg
 * tries voice codes 301–307, then video codes 601–610, then intercom codes 201–206, and stops at
 * the first handler that returns true. A handler returns false when its parser has been released,
 * when the code is outside its range, or when parsing yields null. The parsers are created once in
 * the constructor with this dispatcher passed in, and release clears them together with the
 * callback and listener.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.ipc.MeetingNoticeCallback;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.meeting.MeetingCoreManager;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

public class MeetingMsgDispatcher {
	
	public static final class VoiceMsgCode {
		public static int voiceCode1 = 301,
				   voiceCode2 = 302,
				   voiceCode3 = 303,
				   voiceCode4 = 304,
				   voiceCode5 = 305,
				   voiceCode6 = 306,
				   voiceCode7 = 307;
	}
	
	public static final class VideoMsgCode {
		public static int videoCode1 = 601,
				videoCode2 = 602,
				videoCode3 = 603,
				videoCode4 = 604,
				videoCode5 = 605,
				videoCode6 = 607,
				videoCode7 = 608,
				videoCode8 = 609,
				videoCode9 = 610;
	}
	
	public static final class InterPhoneMsgCode {
		public static int intercomCode1 = 201,
				intercomCode2 = 202,
				intercomCode3 = 203,
				intercomCode4 = 204,
				intercomCode5 = 205,
				intercomCode6 = 206;
	}
	
	
	/**LOG*/
	private static final String TAG = SdkLogger.getTag(MeetingMsgDispatcher.class);

	/**
	 * Only whether this is set matters to getCoreId; it is protected like listener.
	 */
	protected MeetingCoreManager coreManager;
	
	private VideoMeetingParser videoParser;
	
	private VoiceMeetingParser voiceParser;

	private InterPhoneMeetingHandler interPhoneParser;

	protected MeetingStateListener listener;
	
	private MeetingNoticeCallback noticeCallback;
	
	/**
	 * The parsers are built before coreManager is assigned, and all three exist until release.
	 */
	public MeetingMsgDispatcher(MeetingCoreManager coreManager) {
		this.videoParser = new VideoMeetingParser(this);
		this.voiceParser = new VoiceMeetingParser(this);
		
		this.interPhoneParser = new InterPhoneMeetingHandler(this);
		this.coreManager = coreManager;
	}
	
	/**
	 * The id comes from a static accessor; the instance field only decides whether it is read, and
	 * an unset manager gives an empty string.
	 */
	protected final String getCoreId() {
		if(null != coreManager) {
			return MeetingCoreManager.getCoreId();
		}
		return "";
	}

	/**
	 * 解析并分发会议消息
	 * @param var 消息类型
	 * @param json 消息内容
	 */
	public final void dispatchMsg(int var, String json) {
		// The ranges do not overlap, so at most one handler can match. A code whose parser returns
		// null also lands in the final branch and is logged as a new code.
		if(dispatchVoiceMsg(var, json)) {
			SdkLogger.debug(TAG, "voice meeting msg var %d", var);
		} else if(dispatchVideoMsg(var, json)) {
			SdkLogger.debug(TAG, "video meeting msg var %d", var);
		} else if(dispatchInterPhoneMsg(var, json)) {
			SdkLogger.debug(TAG, "inter phone meeting msg var %d", var);
		} else {
			SdkLogger.error(TAG, "find new msg var %d", var);
		}
	}

	private boolean dispatchVoiceMsg(int var, String json) {
		if(voiceParser == null) {
			SdkLogger.error(TAG, "parser voice meeting msg error VoiceMeetingParser null");
			return false;
		}
		
		// 301 to 307 are treated as voice.
		boolean voiceMsg = (var >= VoiceMsgCode.voiceCode1 && var <= VoiceMsgCode.voiceCode7);
		if(voiceMsg) {
			// A null result returns false here, unlike a failed notification, which still counts
			// as handled.
			ECVoiceMeetingMsg msg = voiceParser.parseVoiceMeetingMsg(var, json);
			if(null == msg) {
				SdkLogger.debug(TAG, "parse receive voice meeting msg error.");
				return false;
			}
			
			// Without a registered callback the message is parsed and then dropped, and the method
			// still returns true.
			if(noticeCallback != null) {
				try {
					// The entry pairs the message's runtime class with the message itself and is
					// passed along with the MEETING_MULTI_VOICE type name.
					NoticeEntry entry = new NoticeEntry<>(
							msg.getClass(), msg);
					noticeCallback.onNotify(
							ECMeetingType.MEETING_MULTI_VOICE.name(), entry);
					
					SdkLogger.debug(TAG, "notify receive voice meeting msg success.");
				} catch (RemoteException e) {
					
					SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on notify voice meeting msg");
				}
			}
			return true;
		} 
		return false;
	}
	
	private boolean dispatchVideoMsg(int var, String json) {
		if(videoParser == null) {
			SdkLogger.error(TAG, "parser video meeting msg error VideoMeetingParser null");
			return false;
		}
		
		// Covers 601 to 610; videoCode6 is 607, so 606 also falls inside.
		boolean videoMsg = (var >= VideoMsgCode.videoCode1 && var <= VideoMsgCode.videoCode9);
		if(videoMsg) {
			ECVideoMeetingMsg msg = videoParser.parseMessage(var, json);
			
			if(null == msg) {
				
				SdkLogger.debug(TAG, "parse receive video meeting msg error.");
				return false;
			}
			
			if(noticeCallback != null) {
				try {
					NoticeEntry entry = new NoticeEntry<>(
							msg.getClass(), msg);
					noticeCallback.onNotify(
							ECMeetingType.MEETING_MULTI_VIDEO.name(), entry);
					
					SdkLogger.debug(TAG, "notify meeting msg success.");
					
					return true;
				} catch (RemoteException e) {
					
					SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on notify voice meeting msg");
				}
			}
			// Reached when no callback is set or the remote call failed. The code still counts as
			// handled, so dispatchMsg tries no other handler.
			SdkLogger.debug(TAG, "notify meeting msg error.");
			return true;
		} 
		return false;
	}
	
	private boolean dispatchInterPhoneMsg(int var, String json) {
		if(this.interPhoneParser == null) {
			SdkLogger.error(TAG, "parser inter phone meeting msg error InterPhoneMeetingParser null");
			
			return false;
		}
		
		// Codes 201 through 206 inclusive are intercom, and the return rules below match those of
		// the video handler.
		boolean interPhoneMsg = (var >= InterPhoneMsgCode.intercomCode1 && var <= InterPhoneMsgCode.intercomCode6);
		if(interPhoneMsg) {
			ECInterPhoneMeetingMsg msg = interPhoneParser.parseInterPhoneMsg(var, json);
			if(null == msg) {
				
				SdkLogger.debug(TAG, "parse receive intercom meeting msg error.");
				return false;
			}
			
			if(noticeCallback != null) {
				try {
					NoticeEntry entry = new NoticeEntry<>(
							msg.getClass(), msg);
					noticeCallback.onNotify(
							ECMeetingType.MEETING_INTERCOM.name(), entry);
					
					SdkLogger.debug(TAG, "notify meeting msg success.");
					
					return true;
				} catch (RemoteException e) {
					
					SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on notify voice meeting msg");
				}
			}
			SdkLogger.debug(TAG, "notify meeting msg error.");
			return true;
		} 
		return false;
		
	}
	
	public final void setListener(MeetingStateListener listener) {
		this.listener = listener;
	}
	/**
	 * onMemberRemoved
	 * onMemberInvited
	 */
	public static interface MeetingStateListener {
		
		void onMemberRemoved(String meeting, String member, ECMeetingType meetingType);
		
		void onMemberInvited(String meeting, String member, ECMeetingType meetingType);
		
		void onMeetingDeleted(String meeting, ECMeetingType meetingType);
	}

	/**
	 * Every message parsed after this call goes to the callback set here.
	 */
	public final void setNoticeCallback(MeetingNoticeCallback callback) {
		this.noticeCallback = callback;
	}
	
	/**
	 * Afterwards each dispatch handler finds its parser null and returns false, so dispatchMsg
	 * logs every code as new. The parsers are only created in the constructor.
	 */
	public final void release() {
		
		interPhoneParser = null;
		voiceParser = null;
		videoParser = null;
		
		noticeCallback = null;
		listener = null;
	}

}
