/*
 * Delivers a member list to an OnQueryMeetingMembersListener for MeetingUiNotifier.onQueryMembers,
 * in the same form as ListMeetingMembersNotifier: the code through StringUtils.toReasonString,
 * plus the list.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnQueryMeetingMembersListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.List;

/**
 * 查询会议成员
 */
public final class QueryMeetingMembersNotifier implements Runnable {
    private final OnQueryMeetingMembersListener listener;
    private final int serialNum;
    /**
     * May be null when the service supplied no QueryResult.
     */
    private final List members;

    QueryMeetingMembersNotifier(MeetingUiNotifier notifier, OnQueryMeetingMembersListener listener, int serialNum, List members) {
        this.owner = notifier;
        this.listener = listener;
        this.serialNum = serialNum;
        this.members = members;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onQueryMeetingMembers(StringUtils.toReasonString(serialNum), members);
    }
}
