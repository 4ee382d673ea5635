/*
 * Receives meeting push events from the MeetingListenerCallback stub and relays each one to the
 * meeting listener of the owning MeetingManagerImpl by posting a Runnable through ECHandlerHelper.
 * onMeetingMessage uses the meeting type string to pick InterPhoneMsgNotifier, VoiceMsgNotifier or
 * VideoMsgNotifier, and casts the entry's content to the matching message class. onVideoRatio
 * posts a VideoRatioNotifier, and these runnables reach the listener through the service field.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.ipc.MeetingListenerCallback;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public final class MeetingMessageNotifier extends MeetingListenerCallback.Stub {
    /**
     * Shared with the posted runnables, which read meetingListener from it when they run.
     */
    final MeetingManagerImpl service;

    MeetingMessageNotifier(MeetingManagerImpl service) {
        this.service = service;
    }

    /**
     * Nothing is posted when no listener is set or the type string is empty; both cases only log
     * an error.
     */
    @Override
    public final void onMeetingMessage(String meetingType, NoticeEntry entry) {
        if (service.meetingListener == null) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui fail , cb null");
            return;
        }
        if (StringUtils.isEmpty(meetingType)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "meeting type null");
            return;
        }
        // The string must be the exact name of an ECMeetingType constant, for example
        // MEETING_MULTI_VOICE. Types other than the three tested below are dropped without a log.
        ECMeetingType type = ECMeetingType.valueOf(meetingType);
        if (type == ECMeetingType.MEETING_INTERCOM) {
            ECInterPhoneMeetingMsg msg = (ECInterPhoneMeetingMsg) entry.getContent();
            ECHandlerHelper.postRunnOnUI(new com.yuntongxun.ecsdk.core.meeting.parse.InterPhoneMsgNotifier(this, msg));
        } else if (type == ECMeetingType.MEETING_MULTI_VOICE) {
            ECVoiceMeetingMsg msg = (ECVoiceMeetingMsg) entry.getContent();
            ECHandlerHelper.postRunnOnUI(new com.yuntongxun.ecsdk.core.meeting.parse.VoiceMsgNotifier(this, msg));
        } else if (type == ECMeetingType.MEETING_MULTI_VIDEO) {
            ECVideoMeetingMsg msg = (ECVideoMeetingMsg) entry.getContent();
            ECHandlerHelper.postRunnOnUI(new com.yuntongxun.ecsdk.core.meeting.parse.VideoMsgNotifier(this, msg));
        }
    }

    @Override
    public final void onVideoRatio(VideoRatio ratio) {
        if (service.meetingListener == null) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui fail , cb null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new VideoRatioNotifier(this, ratio));
    }
}
