/*
 * Receives results of meeting requests from the MeetingServiceCallback stub and routes each result
 * to the listener the caller registered. Most handlers fetch the entry for the request's serial
 * number through MeetingCallbackRegistry.removeMeetingCallback and check that its listener has the
 * expected interface. They then post a matching notifier Runnable through ECHandlerHelper, passing
 * the reason code rather than the serial number. onMemberVideoFrameChanged instead takes its
 * listener from fields of the owning MeetingManagerImpl, and a null or mismatched entry only
 * produces an error log.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnControlMicInInterPhoneListener;
import com.yuntongxun.ecsdk.ECMeetingManager.OnCreateOrJoinMeetingListener;
import com.yuntongxun.ecsdk.ECMeetingManager.OnDeleteMeetingListener;
import com.yuntongxun.ecsdk.ECMeetingManager.OnInviteMembersJoinToMeetingListener;
import com.yuntongxun.ecsdk.ECMeetingManager.OnListAllMeetingsListener;
import com.yuntongxun.ecsdk.ECMeetingManager.OnMemberVideoFrameChangedListener;
import com.yuntongxun.ecsdk.ECMeetingManager.OnQueryMeetingMembersListener;
import com.yuntongxun.ecsdk.ECMeetingManager.OnReleaseMicInInterPhoneListener;
import com.yuntongxun.ecsdk.ECMeetingManager.OnRemoveMemberFromMeetingListener;
import com.yuntongxun.ecsdk.ECMeetingManager.OnSelfVideoFrameChangedListener;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.ipc.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

public final class MeetingUiNotifier extends MeetingServiceCallback.Stub {
    /**
     * Source of the member video listeners read by onMemberVideoFrameChanged; the other handlers
     * use the callback registry instead.
     */
    final MeetingManagerImpl meetingService;

    MeetingUiNotifier(MeetingManagerImpl meetingService) {
        this.meetingService = meetingService;
    }

    /**
     * The serial number only selects the registry entry. The reason and meeting number travel on
     * to the listener, and success is logged after posting.
     */
    @Override
    public final void onCreateOrJoinMeeting(int serialNum, int reason, String meetingNo) {
        MeetingCallbackRegistry.CallbackEntry entry = MeetingCallbackRegistry.removeMeetingCallback(serialNum);
        // A missing entry, or one registered with a different listener interface, ends the call
        // with an error log, and nothing is posted for this result.
        if (entry == null || !(entry.listener instanceof OnCreateOrJoinMeetingListener)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback %s ", entry);
            return;
        }
        OnCreateOrJoinMeetingListener listener = (OnCreateOrJoinMeetingListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new CreateOrJoinMeetingNotifier(this, listener, reason, meetingNo));
        logNotifySuccess(serialNum);
    }

    /**
     * Same flow as onCreateOrJoinMeeting, ending in DeleteMeetingNotifier.
     */
    @Override
    public final void onDeleteMeeting(int serialNum, int reason, String meetingNo) {
        MeetingCallbackRegistry.CallbackEntry entry = MeetingCallbackRegistry.removeMeetingCallback(serialNum);
        if (entry == null || !(entry.listener instanceof OnDeleteMeetingListener)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback %s ", entry);
            return;
        }
        OnDeleteMeetingListener listener = (OnDeleteMeetingListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new DeleteMeetingNotifier(this, listener, reason, meetingNo));
        logNotifySuccess(serialNum);
    }

    /**
     * Forwards the meeting list unchanged; unlike the create and delete paths, no success line is
     * logged.
     */
    @Override
    public final void onListAllMeetings(int serialNum, int reason, List<ECMeeting> meetings) {
        MeetingCallbackRegistry.CallbackEntry entry = MeetingCallbackRegistry.removeMeetingCallback(serialNum);
        if (entry == null || !(entry.listener instanceof OnListAllMeetingsListener)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback %s ", entry);
            return;
        }
        OnListAllMeetingsListener listener = (OnListAllMeetingsListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new ListAllMeetingsNotifier(this, listener, reason, meetings));
    }

    /**
     * A null QueryResult yields a null member list rather than skipping the notification.
     */
    @Override
    public final void onListMembers(int serialNum, int reason, QueryResult result) {
        MeetingCallbackRegistry.CallbackEntry entry = MeetingCallbackRegistry.removeMeetingCallback(serialNum);
        if (entry == null || !(entry.listener instanceof OnQueryMeetingMembersListener)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback %s ", entry);
            return;
        }
        List members = null;
        if (result != null) {
            members = result.getResultList();
        }
        OnQueryMeetingMembersListener listener = (OnQueryMeetingMembersListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new ListMeetingMembersNotifier(this, listener, reason, members));
    }

    /**
     * Identical to onListMembers except that it posts a QueryMeetingMembersNotifier; both require
     * an entry holding an OnQueryMeetingMembersListener.
     */
    @Override
    final public void onQueryMembers(int serialNum, int reason, QueryResult result) {
        MeetingCallbackRegistry.CallbackEntry entry = MeetingCallbackRegistry.removeMeetingCallback(serialNum);
        if (entry == null || !(entry.listener instanceof OnQueryMeetingMembersListener)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback %s ", entry);
            return;
        }
        List members = null;
        if (result != null) {
            members = result.getResultList();
        }
        OnQueryMeetingMembersListener listener = (OnQueryMeetingMembersListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new QueryMeetingMembersNotifier(this, listener, reason, members));
    }

    /**
     * Posts InviteMembersNotifier with the reason and meeting number, then logs success with the
     * serial number.
     */
    @Override
    final public void onInviteMembers(int serialNum, int reason, String meetingNo) {
        MeetingCallbackRegistry.CallbackEntry entry = MeetingCallbackRegistry.removeMeetingCallback(serialNum);
        if (entry == null || !(entry.listener instanceof OnInviteMembersJoinToMeetingListener)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback %s ", entry);
            return;
        }
        OnInviteMembersJoinToMeetingListener listener = (OnInviteMembersJoinToMeetingListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new InviteMembersNotifier(this, listener, reason, meetingNo));
        logNotifySuccess(serialNum);
    }

    /**
     * Posts RemoveMemberNotifier for an entry holding an OnRemoveMemberFromMeetingListener; the
     * flow matches the other request handlers.
     */
    @Override
    final public void onRemoveMember(int serialNum, int reason, String meetingNo) {
        MeetingCallbackRegistry.CallbackEntry entry = MeetingCallbackRegistry.removeMeetingCallback(serialNum);
        if (entry == null || !(entry.listener instanceof OnRemoveMemberFromMeetingListener)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback %s ", entry);
            return;
        }
        OnRemoveMemberFromMeetingListener listener = (OnRemoveMemberFromMeetingListener) entry.listener;
        ECHandlerHelper.postRunnOnUI(new RemoveMemberNotifier(this, listener, reason, meetingNo));
        logNotifySuccess(serialNum);
    }

    /**
     * Serves both mic requests: one registry entry may hold either mic listener, and the inter
     * flag together with the listener's type picks the notifier. micState is the value that
     * reaches the listener as its code.
     */
    @Override
    public final void onControlMicState(int serialNum, int micState, boolean inter, String meetingNo) {
        MeetingCallbackRegistry.CallbackEntry entry = MeetingCallbackRegistry.removeMeetingCallback(serialNum);
        // Entries that hold neither mic listener type are rejected before any branch is taken.
        if (entry == null || !(entry.listener instanceof OnControlMicInInterPhoneListener
                || entry.listener instanceof OnReleaseMicInInterPhoneListener)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback null");
            return;
        }
        // inter 为 true 时回调抢麦结果，否则回调放麦结果
        if (inter && entry.listener instanceof OnControlMicInInterPhoneListener) {
            OnControlMicInInterPhoneListener listener = (OnControlMicInInterPhoneListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new ControlMicNotifier(this, listener, micState, meetingNo));
            logNotifySuccess(serialNum);
        } else if (!inter && entry.listener instanceof OnReleaseMicInInterPhoneListener) {
            OnReleaseMicInInterPhoneListener listener = (OnReleaseMicInInterPhoneListener) entry.listener;
            ECHandlerHelper.postRunnOnUI(new ReleaseMicNotifier(this, listener, micState));
            logNotifySuccess(serialNum);
        } else {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify UI error serialNum %s", serialNum);
        }
    }

    /**
     * Posts SelfVideoFrameNotifier with isAdd and the reason. The serial number only selects the
     * registry entry, and no success line is logged.
     */
    @Override
    public final void onSelfVideoFrameChanged(int serialNumber, int reason, boolean isAdd) {
        MeetingCallbackRegistry.CallbackEntry entry = MeetingCallbackRegistry.removeMeetingCallback(serialNumber);
        if (entry == null || !(entry.listener instanceof OnSelfVideoFrameChangedListener)) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback null");
            return;
        }
        OnSelfVideoFrameChangedListener listener = ((OnSelfVideoFrameChangedListener) entry.listener);
        ECHandlerHelper.postRunnOnUI(new SelfVideoFrameNotifier(this, listener, isAdd, reason));
    }

    /**
     * Ignores the registry and serialNumber. isAdd true reads meetingService.memberVideoListener,
     * false reads pendingMemberVideoListener, and a null choice ends with an error log.
     */
    @Override
    public final void onMemberVideoFrameChanged(int serialNumber, int reason, boolean isAdd, String meetingNo, String memberName) {
        OnMemberVideoFrameChangedListener listener = null;
        if (isAdd) {
            listener = meetingService.memberVideoListener;
        } else {
            listener = meetingService.pendingMemberVideoListener;
        }
        if (listener == null) {
            SdkLogger.error(MeetingManagerImpl.TAG, "notify ui error , callback null");
            return;
        }
        // The listener chosen here is captured in the notifier's final field, so a later change to
        // the service fields does not affect this post.
        ECHandlerHelper.postRunnOnUI(new MemberVideoFrameNotifier(this, listener, isAdd, reason, meetingNo, memberName));
    }

    /**
     * Debug log shared by the handlers that report success after posting.
     */
    private static void logNotifySuccess(int requestId) {
        SdkLogger.debug(MeetingManagerImpl.TAG, "notify UI success serialNum %s", requestId);
    }
}
