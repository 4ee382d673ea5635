/*
 * Delivers the meeting list of a list-all request to an OnListAllMeetingsListener, together with
 * the code converted by StringUtils.toReasonString. MeetingUiNotifier.onListAllMeetings creates
 * and posts it.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnListAllMeetingsListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.List;

/**
 * 所有会议回调
 */
public final class ListAllMeetingsNotifier implements Runnable {
    private final OnListAllMeetingsListener listener;
    /**
     * Passed on exactly as received from the service callback, with no null check on the way.
     */
    private final List meetings;
    private final int serialNum;

    ListAllMeetingsNotifier(MeetingUiNotifier notifier, OnListAllMeetingsListener listener, int serialNum, List meetings) {
        this.owner = notifier;
        this.listener = listener;
        this.meetings = meetings;
        this.serialNum = serialNum;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onListAllMeetings(StringUtils.toReasonString(serialNum), meetings);
    }
}
