/*
 * Implements the meeting manager on the client side by passing each request over IPC to a remote
 * meeting service and reporting results to caller-supplied listeners. Most asynchronous operations
 * follow the same shape: validate the arguments, call the service, wrap its return value with
 * AnonymityResult.from, and offer a CallbackEntry to MeetingCallbackRegistry.putMeetingCallback.
 * When the registry accepts the entry, the method returns without notifying. Otherwise the
 * listener hears at once, with an error built from the result code, from 170002 after failed
 * validation, or from 170013 after a RemoteException. The video subscription methods return an int
 * code synchronously and keep their listener in a field. The constructor registers serviceCallback
 * with the service, setOnMeetingListener installs listenerCallback, and release detaches both and
 * clears every stored listener.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import android.os.RemoteException;
import android.view.View;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.core.ECCore;
import com.yuntongxun.ecsdk.core.AnonymityResult;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.ipc.MeetingListenerCallback;
import com.yuntongxun.ecsdk.core.ipc.MeetingService;
import com.yuntongxun.ecsdk.core.ipc.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.meeting.VoIPCallManagerImpl;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * Meeting manager implementation backed by the remote meeting service.
 */
public class MeetingManagerImpl implements ECMeetingManager {


    /**
     * Log tag shared by every log call in this class, including the static isListenerAvailable.
     */
    static final String TAG = SdkLogger.getTag(MeetingManagerImpl.class);
    /**
     * MeetingUiNotifier built around this manager. The same final instance is registered in the
     * constructor and passed to unregisterCallback in release.
     */
    protected final MeetingServiceCallback serviceCallback;
    /**
     * MeetingMessageNotifier built around this manager. It is handed to the service only by
     * setOnMeetingListener and replaced with null on the service side by release.
     */
    protected final MeetingListenerCallback listenerCallback;
    /**
     * Set by requestMemberVideoInVideoMeeting. Only one is held at a time, so each new request
     * replaces the previous listener. Cleared by release.
     */
    ECMeetingManager.OnMemberVideoFrameChangedListener memberVideoListener;
    /**
     * 取消订阅成员视频的结果回调
     */
    ECMeetingManager.OnMemberVideoFrameChangedListener pendingMemberVideoListener;
    /**
     * Stored by setOnMeetingListener and cleared by release. The shown code never calls it here.
     */
    protected OnMeetingListener meetingListener;
    /**
     * Non-null once the constructor returns. After a successful release it is null, so the request
     * methods are not meant to be called after release.
     */
    protected MeetingService meetingService;
    /**
     * Cast from the core's call manager. The cast throws ClassCastException if the call manager is
     * of another type. bindCallView checks it for null before use.
     */
    private VoIPCallManagerImpl callController;

    public MeetingManagerImpl(ECCore ecCore, MeetingService service) {
        // Both notifier callbacks are built before the service null check, so they already exist
        // when registration runs below.
        serviceCallback = new MeetingUiNotifier(this);
        listenerCallback = new MeetingMessageNotifier(this);
        callController = (VoIPCallManagerImpl) ecCore.getCallManager();
        this.meetingService = service;
        // Checked after assignment. A null service aborts construction with
        // IllegalArgumentException before any registration is attempted.
        if (meetingService == null) {
            throw new IllegalArgumentException("IMeetingService null");
        }
        // A RemoteException here is only logged, so the object is still constructed even though
        // serviceCallback may not be registered.
        try {
            this.meetingService.registerCallback(serviceCallback);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException setCallback ");
        }
    }


    /**
     * Shared by publishSelfVideoFrameInVideoMeeting (pub true) and
     * cancelPublishSelfVideoFrameInVideoMeeting (pub false). Every failure path in this method
     * calls onSelfVideoFrameChanged with true as its first argument and an error built from
     * 170002, the service result code, or 170013.
     */
    private void setSelfVideoFrame(boolean pub, String meetingNo, OnSelfVideoFrameChangedListener listener) {
        if (StringUtils.isEmpty(meetingNo)) {
            SdkLogger.error(TAG, "obtain self Video frame error , " +
                    "meetingNo %s ", meetingNo);
            if (isListenerAvailable(listener)) {
                listener.onSelfVideoFrameChanged(true, StringUtils.getError(170002));
            }
            return;
        }

        try {
            // The raw service return value is wrapped by AnonymityResult.from. Both the registry
            // decision and the fallback error code come from this wrapper.
            AnonymityResult anonymityResult = AnonymityResult.from(meetingService.obtainSelfVideoFrame(pub, meetingNo));
            // The entry pairs the meeting number with the listener. On acceptance the method
            // returns with only a debug log of the serial number, and no listener call happens
            // here.
            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult, new MeetingCallbackRegistry.CallbackEntry(meetingNo, listener))) {
                SdkLogger.debug(TAG, "publish self video success serialNumber %d ", anonymityResult.getSerialNumber());
                return;
            }
            // Reached only when the registry refused the entry. The listener then gets the error
            // for the service's result code right away.
            if (isListenerAvailable(listener)) {
                listener.onSelfVideoFrameChanged(true, StringUtils.getError(anonymityResult.getResultCode()));
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on obtainSelfVideoFrameInVideoMeeting");
            if (isListenerAvailable(listener)) {
                listener.onSelfVideoFrameChanged(true, StringUtils.getError(170013));
            }
        }
    }

    /**
     * The gate for every listener notification in this class. A null listener is allowed and is
     * simply skipped with an error log, so callers may pass null when they do not want a result.
     */
    private static boolean isListenerAvailable(MeetingCallback callback) {
        if (callback == null) {
            SdkLogger.error(TAG, "notify ui error , listener null");
            return false;
        }
        return true;
    }


    /**
     * Returns false only when callController is null. Both callers ignore the return value, so the
     * service request still goes ahead without a view binding.
     */
    private boolean bindCallView(String meetingNo, View displayView) {
        if (callController == null) {
            SdkLogger.error(TAG, "CallController null");
            return false;
        }
        // The capture view and the render view are both set to the same View under the same key.
        // The key is a member account in requestMemberVideoInVideoMeeting and a meeting number in
        // resetVideoMeetingWindow.
        callController.setCaptureView(meetingNo, displayView);

        callController.setRenderView(meetingNo, displayView);
        return true;
    }

    /**
     * Final, so subclasses cannot change the teardown.
     */
    public final void release() {
        if (meetingService != null) {
            try {
                // If unregisterCallback throws, the next two steps are skipped and meetingService
                // stays non-null. The stack trace is printed but not sent to SdkLogger.
                meetingService.unregisterCallback(serviceCallback);
                meetingService.setListenerCallback(null);
                meetingService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // These three fields are cleared outside the try block, so they are reset even when the
        // IPC teardown fails or the service is already null.
        memberVideoListener = null;
        pendingMemberVideoListener = null;
        meetingListener = null;

    }

    /**
     * 停止发布自己视频帧
     *
     * @param meetingNo 会议号
     * @param callback  停止给自己的视频对象注册的回调
     */
    @Override
    public void cancelPublishSelfVideoFrameInVideoMeeting(
            String meetingNo, OnSelfVideoFrameChangedListener callback) {
        // Same path as publishing, with pub set to false.
        setSelfVideoFrame(false, meetingNo, callback);
    }

    /**
     * 取消订阅成员视频
     *
     * @param meetingNo   会议号
     * @param meetingPwd  会议密码
     * @param account     成员账号
     * @param listener    取消订阅成员视频帧结果回调
     * @return 服务返回的结果码，参数错误返回-1
     */
    @Override
    public int cancelRequestMemberVideoInVideoMeeting(
            String meetingNo,
            String meetingPwd,
            String account,
            OnMemberVideoFrameChangedListener listener) {
        // Only the account and meeting number are validated. The password is forwarded as given,
        // including null.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(meetingNo)) {
            SdkLogger.error(TAG, "cancel member video error " +
                            "meetingNo %s ,meetingPwd %s ,account %s ",
                    meetingNo, meetingPwd, account);
            return -1;
        }
        try {
            // The listener is stored before the IPC call, so it stays in place even when the call
            // throws.
            pendingMemberVideoListener = listener;
            // The service's int result is returned unchanged to the caller.
            return meetingService.cancelMemberVideo(meetingNo, meetingPwd, account);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            // A RemoteException returns 170013, while invalid arguments return -1, so callers can
            // tell the two cases apart.
            return 170013;
        }
    }

    /**
     * 申请对讲权限
     *
     * @param meetingNo    会议号
     * @param listener     应答回报对讲申请结果回调客户端
     */
    @Override
    public void controlMicInInterPhoneMeeting(String meetingNo, OnControlMicInInterPhoneListener listener) {
        if (StringUtils.isEmpty(meetingNo)) {
            SdkLogger.error(TAG, "control Inter phone mic error ,meetingNo null ");
            if (isListenerAvailable(listener)) {
                // On validation failure the meeting number passed to onControlMicState is null.
                // The later failure paths pass meetingNo.
                listener.onControlMicState(StringUtils.getError(170002), null);
            }
            return;
        }
        try {
            AnonymityResult anonymityResult = AnonymityResult.from(
                    meetingService.controlInterPhoneMic(true, meetingNo));
            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(meetingNo, listener))) {
                SdkLogger.debug(TAG, "control inter phone mic success serialNumber %d ", anonymityResult.getSerialNumber());
                return;
            }

            if (isListenerAvailable(listener)) {
                listener.onControlMicState(
                        StringUtils.getError(anonymityResult.getResultCode()), meetingNo);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on controlMicInInterPhoneMeeting");
            if (isListenerAvailable(listener)) {
                listener.onControlMicState(StringUtils.getError(170013), meetingNo);
            }
        }
    }

    /**
     * 创建对讲
     *
     * @param members  成员号码列表
     * @param listener 创建对讲应答监听器
     */
    @Override
    public void createInterPhoneMeeting(String[] members, OnCreateOrJoinMeetingListener listener) {

        // Only null is rejected. An empty members array passes through to the service.
        if (members == null) {
            SdkLogger.error(TAG, "create Inter phone error ,members null ");
            if (isListenerAvailable(listener)) {
                listener.onCreateOrJoinMeeting(
                        StringUtils.getError(170002), null);
            }
            return;
        }


        try {
            AnonymityResult anonymityResult = AnonymityResult.from(meetingService.createInterPhoneMeeting(members));
            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(ECMeetingType.MEETING_INTERCOM, listener))) {
                SdkLogger.debug(TAG, "create inter phone success serialNumber %d ",
                        anonymityResult.getSerialNumber());
                return;
            }

            if (isListenerAvailable(listener)) {
                listener.onCreateOrJoinMeeting(
                        StringUtils.getError(anonymityResult.getResultCode()), null);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on createInterPhoneMeeting");
            if (isListenerAvailable(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.getError(170013), null);
            }
        }

    }

    /**
     * 创建会议
     *
     * @param createParams 创建会议对象配置参数
     * @param listener     创建或者加入会议结果监听器
     */
    @Override
    public void createMultiMeetingByType(
            ECCreateMeetingParams createParams,
            ECMeetingType meetingType,
            final OnCreateOrJoinMeetingListener listener) {

        // Only createParams is checked here. meetingType is used unchecked in meetingType.name()
        // further down.
        if (createParams == null) {
            SdkLogger.error(TAG, "create meeting error, params null");
            if (isListenerAvailable(listener)) {
                listener.onCreateOrJoinMeeting(
                        StringUtils.getError(170002), null);
            }
            return;
        }


        // The public params are converted into the service-side MeetingParams before sending.
        MeetingParams params = MeetingParams.from(createParams);

        // When no tone mode was set, ONLY_BACKGROUND is filled in before the request goes out.
        if (params.getToneMode() == null) {
            params.setToneMode(ECCreateMeetingParams.ToneMode.ONLY_BACKGROUND);
        }
        try {
            AnonymityResult anonymityResult = AnonymityResult.from(
                    meetingService.createMultiMeeting(params, meetingType.name()));

            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(meetingType, listener))) {
                SdkLogger.debug(TAG, "create multi success serialNumber %d ",
                        anonymityResult.getSerialNumber());
                return;
            }

            if (isListenerAvailable(listener)) {
                listener.onCreateOrJoinMeeting(
                        StringUtils.getError(anonymityResult.getResultCode()), null);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on createMultiMeetingByType");
            if (isListenerAvailable(listener)) {
                listener.onCreateOrJoinMeeting(
                        StringUtils.getError(170013), null);
            }

        }
    }

    /**
     * 删除会议
     *
     * @param meetingNo   会议号
     */
    @Override
    public void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo, OnDeleteMeetingListener listener) {

        // Both the type and the number are required. Failure reports 170002 together with the
        // number as given, which may be null or empty.
        if (meetingType == null || StringUtils.isEmpty(meetingNo)) {
            SdkLogger.error(TAG, "query meetings error ,meetingNo %s , meetingType %s", meetingNo, meetingType);
            if (isListenerAvailable(listener)) {
                listener.onMeetingDismiss(StringUtils.getError(170002), meetingNo);
            }
            return;
        }

        try {
            AnonymityResult anonymityResult = AnonymityResult.from(
                    meetingService.deleteMultiMeeting(
                            meetingType.name(), meetingNo));

            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(meetingNo, meetingType, listener))) {
                SdkLogger.debug(TAG, "del multi meeting success serialNumber %d ",
                        anonymityResult.getSerialNumber());
                return;
            }
            if (isListenerAvailable(listener)) {
                listener.onMeetingDismiss(
                        StringUtils.getError(anonymityResult.getResultCode()), meetingNo);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on deleteMultiMeetingByType");
            if (isListenerAvailable(listener)) {
                listener.onMeetingDismiss(StringUtils.getError(170013), meetingNo);
            }
        }
    }

    /**
     * 退出会议室
     *
     * @param meetingType 会议类型
     * @return 参数错误，返回false
     */
    @Override
    public boolean exitMeeting(ECMeetingType meetingType) {
        // Synchronous. It returns false for a null type or a RemoteException, and otherwise
        // returns whatever the service returns. No listener is involved.
        boolean result = false;

        if (meetingType == null) {
            SdkLogger.error(TAG, "exit meeting error,meetingType null");
        } else {
            try {
                result = meetingService.exitMeeting(meetingType.name());
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on exitMeeting");
            }
        }
        return result;
    }

    /**
     * 邀请成员加入语音会议，与 inviteMembersJoinToMeeting 相同
     *
     * @param meetingNo 会议号
     * @param members   成员号码列表
     */
    @Override
    public void inviteMembersJoinToVoiceMeeting(String meetingNo,
                                                String[] members,
                                                boolean pub,
                                                OnInviteMembersJoinToMeetingListener listener) {
        // Delegates unchanged, so voice and general invitations share validation, registry
        // handling, and error codes.
        inviteMembersJoinToMeeting(meetingNo, members, pub, listener);
    }

    /**
     * 邀请成员加入会议
     *
     * @param meetingNo 会议号
     * @param members   成员号码列表
     * @param listener  邀请结果监听器
     */
    @Override
    public void inviteMembersJoinToMeeting(String meetingNo,
                                           String[] members, boolean pub,
                                           OnInviteMembersJoinToMeetingListener listener) {

        // members is checked only for null. An empty array is forwarded to the service.
        if (StringUtils.isEmpty(meetingNo) || members == null) {
            SdkLogger.error(TAG, "invite meeting member error, meetingNo %s , members %s", meetingNo, members);
            if (isListenerAvailable(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.getError(170002), meetingNo);
            }
            return;
        }
        try {
            AnonymityResult anonymityResult = AnonymityResult.from(meetingService.inviteMembers(
                    meetingNo, members, pub));

            // Keyed by meeting number and listener. On refusal the listener receives the
            // result-code error along with meetingNo.
            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(meetingNo, listener))) {
                SdkLogger.debug(TAG, "invite members success serialNumber %d ",
                        anonymityResult.getSerialNumber());
                return;
            }

            if (isListenerAvailable(listener)) {
                listener.onInviteMembersJoinToMeeting(
                        StringUtils.getError(anonymityResult.getResultCode()), meetingNo);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on inviteMembersJoinToMeeting");
            if (isListenerAvailable(listener)) {
                listener.onInviteMembersJoinToMeeting(StringUtils.getError(170013), meetingNo);
            }

        }
    }

    /**
     * 加入会议
     *
     * @param meetingNo    会议号（必填）
     * @param meetingPassword 会议密码
     * @param meetingType  会议类型
     * @param listener     创建或加入会议应答监听器
     */
    @Override
    public void joinMeetingByType(String meetingNo,
                                  String meetingPassword,
                                  ECMeetingType meetingType,
                                  final OnCreateOrJoinMeetingListener listener) {
        // The password is not validated and is forwarded as given.
        if (StringUtils.isEmpty(meetingNo) || meetingType == null) {
            SdkLogger.error(TAG, "join meeting error, meetingNo %s , meetingType %s", meetingNo, meetingType);
            if (isListenerAvailable(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.getError(170002), null);
            }
            return;
        }
        try {
            AnonymityResult anonymityResult = AnonymityResult.from(
                    meetingService.joinMeeting(meetingNo,
                            meetingPassword, meetingType.name()));
            // The join entry carries the number and the type. The create path carries only the
            // type.
            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(meetingNo, meetingType, listener))) {
                SdkLogger.debug(TAG, "join multi success serialNumber %d ",
                        anonymityResult.getSerialNumber());
                return;
            }

            if (isListenerAvailable(listener)) {
                listener.onCreateOrJoinMeeting(
                        StringUtils.getError(anonymityResult.getResultCode()), null);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on joinMeetingByType");
            if (isListenerAvailable(listener)) {
                listener.onCreateOrJoinMeeting(StringUtils.getError(170013), null);
            }
        }

    }

    /**
     * 获取会议列表
     *
     * @param type     会议类型
     * @param listener 获取多人会议室应答监听器
     */
    @Override
    public void listAllMultiMeetingsByType(String from,
                                           ECMeetingType type,
                                           OnListAllMeetingsListener<? extends ECMeeting> listener) {
        // from is not validated and goes to the service unchanged, possibly null. Only the type is
        // required.
        if (type == null) {
            SdkLogger.error(TAG, "query meetings error,meetingType null");
            if (isListenerAvailable(listener)) {
                listener.onListAllMeetings(StringUtils.getError(170002), null);
            }
            return;
        }
        try {
            AnonymityResult anonymityResult = AnonymityResult.from(
                    meetingService.listAllMeetings(from, type.name()));
            // The entry holds the type and the listener. Both failure paths report a null meeting
            // list.
            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(type, listener))) {
                SdkLogger.debug(TAG, "query multi meetings success serialNumber %d ",
                        anonymityResult.getSerialNumber());
                return;
            }

            if (isListenerAvailable(listener)) {
                listener.onListAllMeetings(StringUtils.getError(
                        anonymityResult.getResultCode()), null);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on listAllMultiMeetingsByType");
            if (isListenerAvailable(listener)) {
                listener.onListAllMeetings(
                        StringUtils.getError(170013), null);
            }
        }

    }

    /**
     * 发布自己视频帧，申请成功或失败由listener回调出去
     *
     * @param meetingNo 会议号
     */
    @Override
    public void publishSelfVideoFrameInVideoMeeting(
            String meetingNo, OnSelfVideoFrameChangedListener listener) {
        // Publishing shares setSelfVideoFrame with cancelling, differing only in pub being true.
        setSelfVideoFrame(true, meetingNo, listener);
    }

    /**
     * 查询会议成员列表
     *
     * @param meetingNo    会议号
     * @param meetingType  会议类型
     * @param listener     查询会议成员列表结果回调监听器
     */
    @Override
    public void queryMeetingMembersByType(String meetingNo,
                                          ECMeetingType meetingType,
                                          OnQueryMeetingMembersListener<? extends ECMeetingMember> listener) {

        // Both the number and the type are required. Every failure path reports a null member
        // list.
        if (StringUtils.isEmpty(meetingNo) || meetingType == null) {
            SdkLogger.error(TAG, "query meeting members error, meetingNo %s , meetingType %s", meetingNo, meetingType);
            if (isListenerAvailable(listener)) {
                listener.onQueryMeetingMembers(StringUtils.getError(170002), null);
            }
            return;
        }
        try {
            AnonymityResult anonymityResult = AnonymityResult.from(
                    meetingService.listMeetingMembers(meetingNo, meetingType.name()));
            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(meetingNo, meetingType, listener))) {
                SdkLogger.debug(TAG, "query meeting members success serialNumber %d ",
                        anonymityResult.getSerialNumber());
                return;
            }
            if (isListenerAvailable(listener)) {
                listener.onQueryMeetingMembers(StringUtils.getError(
                        anonymityResult.getResultCode()), null);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on queryMeetingMembersByType");
            if (isListenerAvailable(listener)) {
                listener.onQueryMeetingMembers(StringUtils.getError(170013), null);
            }

        }
    }

    /**
     * 应答释放对讲权限
     *
     * @param meetingNo 会议号
     * @param listener  应答结果监听器
     */
    @Override
    public void releaseMicInInterPhoneMeeting(String meetingNo, OnReleaseMicInInterPhoneListener listener) {

        if (StringUtils.isEmpty(meetingNo)) {
            SdkLogger.error(TAG, "control Inter phone mic error ,meetingNo null ");
            if (isListenerAvailable(listener)) {
                // onReleaseMicState takes only an error, so unlike controlMicInInterPhoneMeeting
                // no meeting number is reported.
                listener.onReleaseMicState(StringUtils.getError(170002));
            }
            return;
        }
        try {
            AnonymityResult anonymityResult = AnonymityResult.from(
                    meetingService.controlInterPhoneMic(false, meetingNo));
            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(meetingNo, listener))) {
                SdkLogger.debug(TAG, "release inter phone mic success serialNumber %d ",
                        anonymityResult.getSerialNumber());
                return;
            }

            if (isListenerAvailable(listener)) {
                listener.onReleaseMicState(StringUtils.getError(anonymityResult.getResultCode()));
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on releaseMicInInterPhoneMeeting");
            if (isListenerAvailable(listener)) {
                listener.onReleaseMicState(StringUtils.getError(170013));
            }

        }
    }

    /**
     * 移除会议成员
     *
     * @param meetingType 会议类型
     * @param meetingNo   会议号
     * @param member      成员号码
     * @param listener    删除会议成员结果监听器
     */
    @Override
    public void removeMemberFromMultiMeetingByType(ECMeetingType meetingType, String meetingNo,
                                                   String member, boolean pub, OnRemoveMemberFromMeetingListener listener) {
        // The type, the meeting number, and the member are all required.
        if (meetingType == null || StringUtils.isEmpty(meetingNo) || StringUtils.isEmpty(member)) {
            SdkLogger.error(TAG, "query meetings error ,meetingNo %s , meetingType %s , removeMember %s ",
                    meetingNo, meetingType, member);
            if (isListenerAvailable(listener)) {
                // The validation failure passes member as the second argument, while the failure
                // paths after the service call pass meetingNo.
                listener.onRemoveMemberFromMeeting(StringUtils.getError(170002), member);
            }
            return;
        }
        try {
            AnonymityResult anonymityResult = AnonymityResult.from(
                    meetingService.removeMember(meetingType.name(), meetingNo, member, pub));

            if (MeetingCallbackRegistry.putMeetingCallback(anonymityResult,
                    new MeetingCallbackRegistry.CallbackEntry(meetingNo, member, listener))) {
                SdkLogger.debug(TAG, "del multi meeting member success serialNumber %d ",
                        anonymityResult.getSerialNumber());
                return;
            }
            if (isListenerAvailable(listener)) {
                listener.onRemoveMemberFromMeeting(StringUtils.getError(
                        anonymityResult.getResultCode()), meetingNo);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on removeMemberFromMultiMeetingByType");
            if (isListenerAvailable(listener)) {
                listener.onRemoveMemberFromMeeting(StringUtils.getError(170013), meetingNo);
            }
        }
    }

    /**
     * 订阅成员视频帧
     *
     * @param meetingNo   会议号
     * @param meetingPwd  会议密码
     * @param account     成员账号
     * @param displayView 显示成员视频的控件
     * @param ip          接收视频帧的IP地址
     * @param port        接收视频帧的端口号
     * @param listener    视频会议成员号码和本地视频Port的监听器
     * @return 服务返回的结果码，参数错误返回-1
     */
    @Override
    public int requestMemberVideoInVideoMeeting(
            String meetingNo,
            String meetingPwd,
            String account,
            final View displayView,
            String ip,
            int port,
            OnMemberVideoFrameChangedListener listener) {
        // Requires the account, the view, the meeting number, and the ip, plus a port above zero.
        // For example, port 0 or -1 returns -1 without contacting the service. The password is not
        // checked.
        if (StringUtils.isEmpty(account) || displayView == null || StringUtils.isEmpty(meetingNo) || StringUtils.isEmpty(ip) || port <= 0) {
            SdkLogger.error(TAG, "request member video error meetingNo %s ,meetingPwd %s ,account %s , displayView %s ,ip %s ,port %d",
                    meetingNo, meetingPwd, account, displayView, ip, port);
            return -1;
        }
        try {
            // The view is bound under the member's account before the request is sent. A false
            // result from bindCallView does not stop the request.
            bindCallView(account, displayView);
            // Set after the view binding and before the service call, so a RemoteException still
            // leaves the new listener in place.
            memberVideoListener = listener;
            // The service's int result is returned as-is. Any listener notification happens
            // elsewhere.
            return meetingService.requestMemberVideo(meetingNo, meetingPwd, account, ip, port);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            return 170013;
        }
    }

    /**
     * Rebinds the given view under the meeting number, then asks the service to reset the window.
     * It returns -1 on invalid arguments, 170013 on RemoteException, and otherwise the service's
     * result code.
     */
    @Override
    public int resetVideoMeetingWindow(String meetingNo, View displayView) {
        if (StringUtils.isEmpty(meetingNo) || displayView == null) {
            SdkLogger.error(TAG, "reset video meeting window error account %s , displayView %s ",
                    meetingNo, displayView);
            return -1;
        }
        try {
            bindCallView(meetingNo, displayView);
            return meetingService.resetVideoWindow(meetingNo);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on resetVideoMeetingWindow");
            return 170013;
        }
    }

    /**
     * 会议状态回调设置
     *
     * @param listener 会议事件回调方法实现对象
     */
    @Override
    public void setOnMeetingListener(OnMeetingListener listener) {
        try {
            // The listener is stored before the IPC call, so it is replaced even if installing the
            // callback fails. Passing null still installs listenerCallback on the service.
            meetingListener = listener;
            // The same listenerCallback instance is installed on every call. release later swaps
            // it for null on the service side.
            meetingService.setListenerCallback(listenerCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on set MeetingListener");
        }
    }

}
