/*
 * Receives meeting events from the message dispatcher and applies them to a BaseMonitorModel. A
 * deletion of the model's own meeting goes to handleMeetingOver, and member joins or removals
 * create or release per-member video capture views. Each handler filters its input first and only
 * logs when the event does not apply.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.meeting.parse.MeetingMsgDispatcher;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 会议状态监听器
 */
public final class MeetingStateListener implements MeetingMsgDispatcher.MeetingStateListener {

	private final BaseMonitorModel manager;

	MeetingStateListener(BaseMonitorModel manager) {
		this.manager = manager;
	}

	/**
	 * 此方法用于监听会议解散通知
	 *
	 * @param meetingNo
	 *            被解散会议号
	 * @param meetingType
	 *            被解散会议类型
	 */
	@Override
	public final void onMeetingDeleted(final String meetingNo,
			ECMeetingManager.ECMeetingType meetingType) {
		// Only a deletion of the meeting the model is in counts. For example, meetingNo "100" is
		// ignored while innerMeetingNumber is "200", and an empty number never matches.
		if(StringUtils.isEmpty(meetingNo) || !meetingNo.equals(this.manager.innerMeetingNumber)) {
			SdkLogger.debug(BaseMonitorModel.logTag, "meeting over error meetingNo %s , mInnerMeetingNumber %s", meetingNo, this.manager.innerMeetingNumber);
			return;
		}

		this.manager.handleMeetingOver(meetingType);

		SdkLogger.debug(BaseMonitorModel.logTag, "meeting over meetingNo %s , type %s",meetingNo, meetingType);
	}

	/**
	 * 此方法用于监听有新成员加入会议的通知
	 *
	 * @param meetingNo
	 *            新成员所在会议号
	 * @param member
	 *            新加入成员账号
	 * @param meetingType
	 *            新成员加入会议类型
	 */
	@Override
	public final void onMemberInvited(String meetingNo, String member,
									ECMeetingManager.ECMeetingType meetingType) {
		// Capture views exist only for multi-video meetings. Voice and intercom joins, and events
		// missing a meeting number or account, create nothing.
		if(StringUtils.isEmpty(meetingNo) || StringUtils.isEmpty(member) || meetingType != ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
			SdkLogger.verbose(BaseMonitorModel.logTag, "don't need initViewCaptureView account %s meetingType %s", member, meetingType);
			return;
		}

		SdkLogger.debug(BaseMonitorModel.logTag, "init capture view %s ", member);
		this.manager.initCaptureView(member);
	}

	/**
	 * 此方法用于监听会议成员离开或被踢出会议的通知
	 *
	 * @param meetingNo
	 *            成员所在会议号
	 * @param member
	 *            离开会议的成员账号
	 * @param meetingType
	 *            会议类型
	 */
	@Override
	public final void onMemberRemoved(String meetingNo, String member,
									ECMeetingManager.ECMeetingType meetingType) {

		// Uses the same filter as joins: only multi-video removals that carry both a meeting
		// number and an account release a view, and the meeting number is passed along with the
		// account.
		if(StringUtils.isEmpty(meetingNo) || StringUtils.isEmpty(member) || meetingType != ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO) {
			SdkLogger.verbose(BaseMonitorModel.logTag, "don't need releaseViewCaptureView account %s meetingType %s", member, meetingType);
			return;
		}

		SdkLogger.debug(BaseMonitorModel.logTag, "release capture view %s ", member);
		this.manager.releaseCaptureView(meetingNo, member);
	}
}
