/*
 * Acts as a single shared object that sends chat messages, controls voice recording and issues
 * group-management requests. Text messages go to the control manager when the device is online and
 * the content is within size limits; image, voice and file messages go to ECFileService. Recording
 * start, stop and cancel run under one lock and are handed to the record manager. Each group
 * operation builds a signed parameter set with getCCPParameters, posts it asynchronously, and
 * reports back through an ECRequestCallback subclass that carries the caller's arguments in
 * params. Sent text messages wait in preMessage, keyed by message id, until onMessageSendReport
 * removes them, maps the report code to a status and notifies the listener stored in mListener.
 */
package com.synelix.sdk.core;

import android.text.TextUtils;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECChatManager.OnDownloadMessageListener;
import com.synelix.sdk.ECChatManager.OnPlayCompletionListener;
import com.synelix.sdk.ECChatManager.OnRealTimeMessageListener;
import com.synelix.sdk.ECChatManager.OnRecordTimeoutListener;
import com.synelix.sdk.ECDevice.ECDeviceState;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.ECGroupManager.OnAckInviteJoinGroupRequestListener;
import com.synelix.sdk.ECGroupManager.OnAckJoinGroupRequestListener;
import com.synelix.sdk.ECGroupManager.OnCreatGroupListener;
import com.synelix.sdk.ECGroupManager.OnDeleteGroupListener;
import com.synelix.sdk.ECGroupManager.OnDeleteGroupMembersListener;
import com.synelix.sdk.ECGroupManager.OnForbidMemberSpeakStatusListener;
import com.synelix.sdk.ECGroupManager.OnGetAllPublicGroupsListener;
import com.synelix.sdk.ECGroupManager.OnGetGroupDetailListener;
import com.synelix.sdk.ECGroupManager.OnInviteJoinGroupListener;
import com.synelix.sdk.ECGroupManager.OnJoinGroupListener;
import com.synelix.sdk.ECGroupManager.OnModifyGroupListener;
import com.synelix.sdk.ECGroupManager.OnModifyMemberCardListener;
import com.synelix.sdk.ECGroupManager.OnQueryGroupMembersListener;
import com.synelix.sdk.ECGroupManager.OnQueryMemberCardListener;
import com.synelix.sdk.ECGroupManager.OnQueryOwnGroupsListener;
import com.synelix.sdk.ECGroupManager.OnQuitGroupListener;
import com.synelix.sdk.ECGroupManager.OnSearchPublicGroupsListener;
import com.synelix.sdk.ECGroupManager.OnSetGroupMessageOptiOnListener;
import com.synelix.sdk.core.im.AudioRecordManager;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.ECRecordException;
import com.synelix.sdk.im.ECAckType;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECGroupMatch;
import com.synelix.sdk.im.ECGroupMember;
import com.synelix.sdk.im.ECGroupOption;
import com.synelix.sdk.im.ECMediaMessage;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage.MessageStatus;
import com.synelix.sdk.im.ECMessage.Type;
import com.synelix.sdk.im.ECMessageBody;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.synelix.sdk.im.ESpeakStatus;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.BaseParser;
import com.synelix.sdk.net.MessageParserImpl;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * One object serves both the chat and the group interfaces. The chat side keeps state: the pending
 * message map, the last send listener and the recording lock. The group side keeps no state
 * between calls; each request carries its own callback.
 */
public class ECMessageManager implements ECChatManager, ECGroupManager {

    /**
     * The log tag is "ECSDK." followed by the simple class name, which gives
     * "ECSDK.ECMessageManager".
     */
    public static final String TAG = "ECSDK." + ECMessageManager.class.getSimpleName();
    /**
     * Starts as null and is set once by getInstance; the object is never replaced afterwards.
     */
    private static ECMessageManager sInstance = null;

    /**
     * 发送消息回调事件
     */
    ECChatManager.OnSendMessageListener mListener;

    /**
     * 消息发送状态回执，该集合中缓存待上报的消息列表信息。
     */
    private HashMap<String, ECMessage> preMessage = new HashMap<String, ECMessage>();

    /**
     * 开始录音/停止录音
     */
    Object mLocks = new Object();

    /**
     * 录音管理器
     */
    private AudioRecordManager mRecordManager = ECDeviceControl.getInstance().getECRecordManager();

    /**
     * This field and mRecordManager are read from ECDeviceControl once, when the single instance
     * is built. Managers that ECDeviceControl creates later are not picked up, and a null record
     * manager stays null for the life of the instance.
     */
    private ECControlManager mCoreManager = ECDeviceControl.getInstance().getControlManager();
    
    /**
     * 客户端请求响应报文数据解析类
     */
    BaseParser mBaseParser = new MessageParserImpl(); 

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private ECMessageManager() {

    }

    /**
     * The first call creates the instance while holding the class lock. Later calls return the
     * cached instance without taking the lock.
     */
    protected static ECMessageManager getInstance() {
        // This unlocked check skips the lock once the instance exists.
        if (sInstance == null) {
            synchronized (ECMessageManager.class) {
                // This second check runs under the lock, so two threads that both passed the outer
                // check create only one instance.
                if (sInstance == null) {
                    sInstance = new ECMessageManager();
                }
            }
        }
        // Every caller gets the same object, so preMessage, mListener and mLocks are shared by all
        // callers.
        return sInstance;
    }
    
    
    /**
     * 发送IM消息
     * 
     * @see ECChatManager#sendMessage(ECMessage,ECChatManager.OnSendMessageListener)
     */
    @Override
    public void sendMessage(final ECMessage message, final ECChatManager.OnSendMessageListener listener) {
    	
        // A null message or a message with no recipient is only logged. The listener is never
        // called and the message status is left untouched.
        if (message == null || message.getTo() == null) {
            ECLog4Util.e(TAG, "send ECMessage is " + message);
            return;
        }
        // Stored in a field that every send overwrites. onMessageSendReport notifies whichever
        // listener the most recent sendMessage call passed, not necessarily the one given with
        // that message.
        mListener = listener;
        // The type picks one of three paths: text is sent here, image/voice/file go to
        // ECFileService, and anything else is logged.
        ECMessage.Type type = message.getType();
        
        // Set before the type is checked, so media messages and unknown types also leave this
        // method marked SENDING.
        message.setMsgStatus(MessageStatus.SENDING);
        if (type == Type.TXT) {
            
            // Checked after the status is already SENDING, so a text message with the wrong body
            // type throws while still marked SENDING.
            if (!(message.getBody() instanceof ECTextMessageBody)) {
                throw new IllegalArgumentException("ECMessage hsn't ECTextMessageBody .");
            }
            // Zero means no local error. Either branch below can set 170001 or 170003, and any
            // non-zero value triggers the delayed failure callback.
            int errorcode = 0;
            ECTextMessageBody body = (ECTextMessageBody) message.getBody();

            // 不允许离线消息发送
            if (ECDeviceState.ONLINE == mCoreManager.getDeviceState()) {
                // 消息内容超过2000字节或userData超过255字节时提示超长
                if(body.getMessage().getBytes().length <= 2000 && (TextUtils.isEmpty(message.getUserData()) || message.getUserData().getBytes().length <= 255)){
                    // 发起请求
                    String msgId = mCoreManager.sendTextMessage(message.getTo(), body.getMessage(),
                            message.getUserData(), listener);
                    // The id returned by the control manager becomes the message id. It is the key
                    // that a later delivery report must match.
                    message.setMsgStatus(MessageStatus.SENDING);
                    message.setMsgId(msgId);
                    // Kept so onMessageSendReport can find the message by id. The entry stays
                    // until a report with this exact id arrives.
                    preMessage.put(msgId, message);
                }else{
                	// Reached when the body is over 2000 bytes or userData is over 255 bytes. Both
                	// are counted with getBytes() in the platform default charset. For example,
                	// 700 three-byte UTF-8 characters make 2100 bytes and land here, even though
                	// the text is only 700 characters long. A null or empty userData always
                	// passes.
                	errorcode = 170001;
                }

            } else {
                // The device is not ONLINE, so no request is sent and the message fails locally.
                errorcode = 170003;
            }

            if (errorcode != 0) {
                // The failed message gets a locally generated id so it still has one. It is never
                // put in preMessage, so no report will follow for it.
                String msgId = IMNativeObject.getUniqueID();
                message.setMsgStatus(MessageStatus.FAILED);
                message.setMsgId(msgId);
                // errorcode is reassigned above, so it is not effectively final. This final copy
                // is what the anonymous Runnable can capture.
                final int error = errorcode;
                // 发出错误回调通知
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

					// Runs on the UI thread about 500 ms after sendMessage returns. The caller
					// always gets this failure asynchronously, never during the call itself.
					@Override
					public void run() {
						 // The listener receives 170001 or 170003 together with the message, which
						 // is already marked FAILED and carries its local id.
						 listener.onSendMessageComplete(error, message);
					}
				}, 500);
            }
            

        } else if (type == Type.IMAGE || type == Type.VOICE || type == Type.FILE) {
            // 文件发送
            ECFileService.postFileMessageRequest(message, listener);
        } else {
            // Types other than TXT, IMAGE, VOICE and FILE are only logged. The message stays
            // SENDING and no listener is called.
            ECLog4Util.e(TAG, "handle unkown message type. " + message.getType());
        }
        
    }

    /**
     * 下载媒体消息
     * 
     * @see ECChatManager#downloadMediaMessage(ECMessage,OnDownloadMessageListener)
     */
    @Override
    public void downloadMediaMessage(ECMessage message, OnDownloadMessageListener listener) {
        // Only messages with an ECFileMessageBody are downloaded. Anything else, including null,
        // is ignored with no callback. false asks for the full media rather than the thumbnail.
        if (message != null && message.getBody() instanceof ECFileMessageBody) {
            ECFileService.postDownMediaMessageRequest(message, false, listener);
        }
    }

    /**
     * 下载缩略图消息
     * 
     * @see ECChatManager#downloadThumbnailMessage(ECMessage,OnDownloadMessageListener)
     */
    @Override
    public void downloadThumbnailMessage(ECMessage message, OnDownloadMessageListener listener) {
        // Same guard as downloadMediaMessage, but true asks ECFileService for the thumbnail.
        if (message != null && message.getBody() instanceof ECFileMessageBody) {
            ECFileService.postDownMediaMessageRequest(message, true, listener);
        }
    }

    /**
     * 开始录制语音消息
     * 
     * @see ECChatManager#startVoiceRecording(ECMessage,OnRecordTimeoutListener)
     */
    @Override
    public void startVoiceRecording(ECMessage message, final OnRecordTimeoutListener listener)
            throws ECRecordException {
        // mLocks is shared with the stop, cancel and real-time recording methods, so these calls
        // never overlap.
        synchronized (mLocks) {
            // The space check comes first, so a failure throws ECRecordException before any id is
            // set or recording starts.
            if (!VoiceUtil.isAvaiableSpace(1)) {
                // Thrown to the caller while the lock is held. The synchronized block releases the
                // lock as the exception leaves.
                throw new ECRecordException(
                        "The current did not load SDcard or lack of SDcard memory space.");
            }
            // A missing record manager is only logged. The method returns normally, no recording
            // starts, and the listener is not told.
            if (mRecordManager == null) {
                ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
                return;
            }
            // A fresh id is assigned before the body type is checked, so a message with a
            // non-voice body still has its id replaced when the exception below is thrown.
            message.setMsgId(IMNativeObject.getUniqueID());
            ECMessageBody body = message.getBody();
            if (!(body instanceof ECVoiceMessageBody)) {
                throw new ECRecordException("The ECMessage's body not ECVoiceMessageBody.");
            }
            ECVoiceMessageBody voicebody = (ECVoiceMessageBody) body;
            // The recording is keyed by the new message id and written to the voice body's local
            // path. The timeout listener goes to the record manager.
            mRecordManager.startRecord(message.getMsgId(), voicebody.getLocalUrl(), listener);
        }
    }

    /**
     * 停止录音
     * 
     * @see ECChatManager#stopVoiceRecording()
     */
    @Override
    public void stopVoiceRecording() {
        // Routes through stopRealTimeMessage with a null listener; that method never uses its
        // listener, so both ways of stopping do the same work.
        stopRealTimeMessage(null);
    }

    @Override
    public void stopRealTimeMessage(OnRealTimeMessageListener listener) {
        // Taken so a stop cannot interleave with a start in progress.
        synchronized (mLocks) {
            ECLog4Util.i(TAG, "stopVoiceRecording");
            if (mRecordManager == null) {
                ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
                return;
            }
            // Stops whatever recording the record manager currently has running.
            mRecordManager.stopRecord();
        }
    }

    /**
     * @see ECChatManager#sendRealTimeMessage(ECMessage,OnRealTimeMessageListener)
     */
    @Override
    public void sendRealTimeMessage(final ECMessage message, final OnRealTimeMessageListener callback)
            throws ECRecordException {
        // Same lock and the same order of checks as startVoiceRecording: space, then record
        // manager, then new id, then body type.
        synchronized (mLocks) {
            if (!VoiceUtil.isAvaiableSpace(1)) {
                throw new ECRecordException(
                        "The current did not load SDcard or lack of SDcard memory space.");
            }
            if (mRecordManager == null) {
                ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
                return;
            }
            // As in startVoiceRecording, the id is replaced before the body type is checked.
            message.setMsgId(IMNativeObject.getUniqueID());
            ECMessageBody body = message.getBody();
            if (!(body instanceof ECVoiceMessageBody)) {
                throw new ECRecordException("The ECMessage's body not ECVoiceMessageBody.");
            }
            ECVoiceMessageBody voicebody = (ECVoiceMessageBody) body;
            // This five-argument startRecord overload also receives the recipient and userData,
            // and takes the real-time callback in place of a timeout listener.
            mRecordManager.startRecord(message.getMsgId(), voicebody.getLocalUrl(),
                    message.getTo(), message.getUserData(), callback);
        }
    }

    /**
     * @see ECChatManager#cancelRealTimeMessage()
     */
    @Override
    public void cancelRealTimeMessage() {
        // cancleRecord(true) and stopRecord run one after the other under the lock, so no other
        // recording call can run between them.
        synchronized (mLocks) {
        	if (mRecordManager == null) {
                ECLog4Util.e(TAG, "ECRecordManager uninitialized.");
                return;
            }
            mRecordManager.cancleRecord(true);
            // stopRecord always follows the cancel, so the same stop path runs whether a recording
            // ends normally or is cancelled.
            mRecordManager.stopRecord();
        }
    }

    /**
     * @see ECChatManager#cancelVoiceRecording()
     */
    @Override
    public void cancelVoiceRecording() {
        // Shares the single cancel path, so voice recordings and real-time messages are cancelled
        // the same way.
        cancelRealTimeMessage();
    }

    /**
     * @see ECChatManager#playVoiceMessage(ECMediaMessage,OnPlayCompletionListener)
     */
    @Override
    public void playVoiceMessage(ECMediaMessage message, final OnPlayCompletionListener callback) {

    }

    /**
     * @see ECChatManager#stopPlayVoiceMessage()
     */
    @Override
    public void stopPlayVoiceMessage() {

    }

    /**
     * @see ECGroupManager#setGroupMessageOption(ECGroupOption,OnSetGroupMessageOptiOnListener)
     */
    @Override
    public void setGroupMessageOption(ECGroupOption groupOption, OnSetGroupMessageOptiOnListener listener) {
        // Every group request follows the same pattern: build the URL, get signed parameters, add
        // the operation's fields, post asynchronously, and answer through an ECRequestCallback
        // subclass.
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Member/SetGroupMsg");
        CCPParameters postParamers = getCCPParameters();
        postParamers.add("groupId", groupOption.getGroupId());
        // The rule is sent as its decimal string, e.g. 2 becomes "2".
        postParamers.add("rule", String.valueOf(groupOption.getRule()));

        ECLog4Util.i(TAG, postParamers.toString());
        // 请求是否需要处理当前群组id
        final String currentGroup = groupOption.getGroupId();
        // The extra constructor arguments come back as params inside the callback. Here params[0]
        // is the group id, echoed to the listener on both error and completion.
        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, currentGroup) {

					@Override
                    protected void postCallError() {
                        // The instanceof test guards the cast. A null listener, or an object of
                        // another type, fails it, so nothing is reported.
                        if (mCallError instanceof OnSetGroupMessageOptiOnListener) {
                            OnSetGroupMessageOptiOnListener callback = (OnSetGroupMessageOptiOnListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";
                            // The error path uses ERROR_BRIDGE_IN with an empty message. The
                            // option returned is new and holds only the group id, not the caller's
                            // rule.
                            callback.onSetGroupMessageOptiOnComplete(error,
                                    new ECGroupOption((String) params[0]));
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnSetGroupMessageOptiOnListener) {
                            OnSetGroupMessageOptiOnListener callback = (OnSetGroupMessageOptiOnListener) mCallComplete;
                            // gr holds the server status. Unlike most operations in this class,
                            // this result is delivered by calling the listener directly, not by
                            // posting to the UI thread.
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            // As on the error path, the returned option is built from the group id
                            // alone.
                            ECGroupOption groupOption = new ECGroupOption(
                                    (String) params[0]);
                            callback.onSetGroupMessageOptiOnComplete(error, groupOption);
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#queryOwnGroups(OnQueryOwnGroupsListener)
     */
    @Override
    public void queryOwnGroups(final OnQueryOwnGroupsListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Member/QueryGroup");
        CCPParameters postParamers = getCCPParameters();

        // The asker is the sid from the current config. getUserAgentConfig throws if no config
        // exists, so the request is never sent in that case.
        String asker = getUserAgentConfig().getSid();
        postParamers.add("asker", asker);
        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnQueryOwnGroupsListener) {
                            OnQueryOwnGroupsListener callback = (OnQueryOwnGroupsListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";
                            // A failed request reports a null group list.
                            callback.onQueryOwnGroupsComplete(error, null);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnQueryOwnGroupsListener) {
                            OnQueryOwnGroupsListener callback = (OnQueryOwnGroupsListener) mCallComplete;

                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            // Parsed whatever the status code is, unlike getGroupDetail, which
                            // parses only on success.
                            List<ECGroup> groups = mBaseParser.getOwnGroupList(gr.getContent());

                            // The callback, error and list are wrapped in QueryOwnGroupCallback
                            // and posted to the UI thread.
                            ECHandlerHelper
                                    .postRunnOnUI(new QueryOwnGroupCallback(callback, error, groups));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#quitGroup(String,OnQuitGroupListener)
     */
    @Override
    public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/LogoutGroup");
        CCPParameters postParamers = getCCPParameters();

        postParamers.add("groupId", groupId);
        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnQuitGroupListener) {

                            OnQuitGroupListener callback = (OnQuitGroupListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            // The error path calls the listener on the current thread. The
                            // completion path below posts to the UI thread instead.
                            callback.onQuitGroupComplete(error, (String) params[0]);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnQuitGroupListener) {

                            OnQuitGroupListener callback = (OnQuitGroupListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);

                            // Posted so the listener runs on the UI thread with the server status
                            // and the original group id.
                            ECHandlerHelper.postRunnOnUI(new QuitGroupCallback(callback, error,
                                    (String) params[0]));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#getGroupDetail(String,OnGetGroupDetailListener)
     */
    @Override
    public void getGroupDetail(final String groupId, final OnGetGroupDetailListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/QueryGroupDetail");
        CCPParameters postParamers = getCCPParameters();

        postParamers.add("groupId", groupId);
        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnGetGroupDetailListener) {

                            OnGetGroupDetailListener callback = (OnGetGroupDetailListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            // A failed request gives the listener a null group.
                            callback.onGetGroupDetailComplete(error, null);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnGetGroupDetailListener) {

                            OnGetGroupDetailListener callback = (OnGetGroupDetailListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);

                            ECGroup group = null;
                            // Details are parsed only when the server returns REQUEST_SUCCESS.
                            // Otherwise the group stays null, and the listener gets null plus the
                            // server error.
                            if (error.errorCode == CoopErrorCode.REQUEST_SUCCESS) {
                                group = mBaseParser.getQueryGroupDetail(gr.getContent());
                            }
                            ECHandlerHelper.postRunnOnUI(new GroupDetailCallback(callback,
                                    (String) params[0], group, error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#deleteGroupMembers(String,String[],OnDeleteGroupMembersListener)
     */
    @Override
    public void deleteGroupMembers(final String groupId, final String[] member,
            final OnDeleteGroupMembersListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/DeleteGroupMember");
        CCPParameters postParamers = getCCPParameters();
        postParamers.add("groupId", groupId);

        // Members are sent as one string of tagged lines. For example, ["a","b"] becomes
        // "\t<member>a</member>\r\n\t<member>b</member>\r\n". An empty array gives an empty
        // string, and a null array throws NullPointerException here, before any request is made.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < member.length; i++) {
            sb.append("\t<member>").append(member[i]).append("</member>\r\n");
        }
        postParamers.add("members", sb.toString());

        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId, member) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnDeleteGroupMembersListener) {

                            OnDeleteGroupMembersListener callback = (OnDeleteGroupMembersListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            callback.onDeleteGroupMembersComplete(error, (String) params[0],
                                    (String[]) params[1]);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnDeleteGroupMembersListener) {

                            OnDeleteGroupMembersListener callback = (OnDeleteGroupMembersListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);

                            ECHandlerHelper.postRunnOnUI(new DeleteGroupMembersCallback(callback,
                                    (String) params[0], (String[]) params[1], error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#modifyGroup(ECGroup,OnModifyGroupListener)
     */
    @Override
    public void modifyGroup(final ECGroup group, final OnModifyGroupListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/ModifyGroup");
        CCPParameters postParamers = getCCPParameters();

        // "name", "groupId", "declared" and "permission" are sent; permission is sent as its
        // decimal string.
        postParamers.add("name", group.getName());
        postParamers.add("groupId", group.getGroupId());
        postParamers.add("declared", group.getDeclare());
        postParamers.add("permission", String.valueOf(group.getPermission()));

        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, group) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnModifyGroupListener) {

                            OnModifyGroupListener callback = (OnModifyGroupListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";
                            // The error path hands back the caller's own ECGroup object, taken
                            // from the enclosing final parameter rather than from params.
                            callback.onModifyGroupComplete(error, group);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnModifyGroupListener) {

                            OnModifyGroupListener callback = (OnModifyGroupListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);

                            // On completion the listener also receives the caller's unchanged
                            // group object, together with the server status.
                            ECHandlerHelper.postRunnOnUI(new ModifyGroupCallback(callback, group,
                                    error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#modifyMemberCard(ECGroupMember,OnModifyMemberCardListener)
     */
    @Override
    public void modifyMemberCard(final ECGroupMember member, final OnModifyMemberCardListener listener) {

        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Member/ModifyCard");
        CCPParameters postParamers = getCCPParameters();

        // Six card fields are copied from the member object: account, display name, phone, email,
        // remark and owning group.
        postParamers.add("voipAccount", member.getVoipAccount());
        postParamers.add("display", member.getDisplayName());
        postParamers.add("tel", member.getTel());
        postParamers.add("mail", member.getEmail());
        postParamers.add("remark", member.getRemark());
        postParamers.add("belong", member.getBelong());

        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnModifyMemberCardListener) {

                            OnModifyMemberCardListener callback = (OnModifyMemberCardListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";
                            // The error path returns the caller's member object as it was passed
                            // in.
                            callback.onModifyMemberCardComplete(error, member);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnModifyMemberCardListener) {

                            OnModifyMemberCardListener callback = (OnModifyMemberCardListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);

                            // This local hides the outer member parameter. On completion the
                            // listener gets the card parsed from the response, which is null
                            // unless the status is REQUEST_SUCCESS, never the caller's object.
                            ECGroupMember member = null;
                            if (error.errorCode == CoopErrorCode.REQUEST_SUCCESS) {
                                member = mBaseParser.getQueryMemberCard(gr.getContent());
                            }
                            ECHandlerHelper
                                    .postRunnOnUI(new ModifyMemberCardCallback(callback, member,
                                            error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#createGroup(ECGroup,OnCreatGroupListener)
     */
    @Override
    public void createGroup(final ECGroup group, final OnCreatGroupListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/CreateGroup");
        CCPParameters postParamers = getCCPParameters();

        postParamers.add("name", group.getName());
        // The group type and permission are sent as decimal strings. No group id is sent, since
        // the server assigns one.
        postParamers.add("type", String.valueOf(group.getGroupType()));
        postParamers.add("declared", group.getDeclare());
        postParamers.add("permission", String.valueOf(group.getPermission()));

        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, group) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnCreatGroupListener) {
                            OnCreatGroupListener callback = (OnCreatGroupListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";
                            callback.onCreatGroupComplete(error, group);
                            // Logged only after the listener has already been called with the
                            // bridge error.
                            ECLog4Util.i(TAG, error.toString());
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnCreatGroupListener) {
                            OnCreatGroupListener callback = (OnCreatGroupListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            // The server status is written onto the caller's ECGroup object, so
                            // the caller's instance changes even when the request fails.
                            group.statusCode = gr.statusCode;
                            group.statusMsg = gr.statusMsg;
                            if (error.errorCode == CoopErrorCode.REQUEST_SUCCESS) {
                                // On success the new id is taken from the response through the
                                // group-detail parser and stored on the caller's group.
                                group.setGroupId(mBaseParser.getQueryGroupDetail(gr.getContent()).getGroupId());
                            }
                            // The listener receives the same group object it passed to
                            // createGroup, now carrying the status and, on success, the new id.
                            ECHandlerHelper.postRunnOnUI(new GroupCreateCallback(callback, group));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#deleteGroup(String,OnDeleteGroupListener)
     */
    @Override
    public void deleteGroup(final String groupId, final OnDeleteGroupListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/DeleteGroup");
        CCPParameters postParamers = getCCPParameters();
        // Only the group id is sent. It also comes back as params[0] in both callbacks.
        postParamers.add("groupId", groupId);
        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnDeleteGroupListener) {

                            OnDeleteGroupListener callback = (OnDeleteGroupListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            callback.onDeleteGroupComplete(error, (String) params[0]);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnDeleteGroupListener) {
                            OnDeleteGroupListener callback = (OnDeleteGroupListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);

                            // Completion is posted to the UI thread; the error path above calls
                            // the listener directly.
                            ECHandlerHelper.postRunnOnUI(new DeleteGroupCallback(callback,
                                    (String) params[0], error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#getAllPublicGroups(String,OnGetAllPublicGroupsListener)
     */
    @Override
    public void getAllPublicGroups(String cascade, final OnGetAllPublicGroupsListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/GetPublicGroups");
        CCPParameters postParamers = getCCPParameters();
        // The cascade argument is sent under the "lastUpdateTime" key.
        postParamers.add("lastUpdateTime", cascade);
        ECLog4Util.i(TAG, postParamers.toString());
        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnGetAllPublicGroupsListener) {
                            OnGetAllPublicGroupsListener callback = (OnGetAllPublicGroupsListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";
                            // A failed request reports a null list.
                            callback.onGetAllPublicGroupsComplete(error, null);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnGetAllPublicGroupsListener) {
                            OnGetAllPublicGroupsListener callback = (OnGetAllPublicGroupsListener) mCallComplete;

                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            // Parsed whatever the status code is, so the list depends on what the
                            // parser makes of an error response.
                            List<ECGroup> groups = mBaseParser
                                    .getPublicGroupList(gr.getContent());

                            // Shares the QueryPublicGroupCallback wrapper and the public-group
                            // parser with searchPublicGroups.
                            ECHandlerHelper.postRunnOnUI(new QueryPublicGroupCallback(callback,
                                    groups, error));
                        }
                    }
                });

    }

    /**
     * @see ECGroupManager#searchPublicGroups(ECGroupMatch,OnSearchPublicGroupsListener)
     */
    @Override
    public void searchPublicGroups(ECGroupMatch match, final OnSearchPublicGroupsListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/SearchPublicGroups");
        CCPParameters postParamers = getCCPParameters();
        // Both fields are taken from the match object and sent, even if one of them is empty.
        postParamers.add("groupId", match.getGroupId());
        postParamers.add("name", match.getName());
        ECLog4Util.i(TAG, postParamers.toString());
        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnSearchPublicGroupsListener) {
                            OnSearchPublicGroupsListener callback = (OnSearchPublicGroupsListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";
                            callback.onSearchPublicGroupsComplete(error, null);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnSearchPublicGroupsListener) {
                            OnSearchPublicGroupsListener callback = (OnSearchPublicGroupsListener) mCallComplete;

                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            // Same parsing and UI posting as getAllPublicGroups, with no check of
                            // the status code first.
                            List<ECGroup> groups = mBaseParser
                                    .getPublicGroupList(gr.getContent());

                            ECHandlerHelper.postRunnOnUI(new QueryPublicGroupCallback(callback,
                                    groups, error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#forbidMemberSpeakStatus(String,String,ESpeakStatus,OnForbidMemberSpeakStatusListener)
     */
    @Override
    public void forbidMemberSpeakStatus(final String groupId, final String member,
            ESpeakStatus status, final OnForbidMemberSpeakStatusListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Member/ForbidSpeak");
        CCPParameters postParamers = getCCPParameters();
        postParamers.add("groupId", groupId);
        postParamers.add("member", member);
        // The requested speak status is sent as the decimal string of its operation value.
        postParamers.add("operation", String.valueOf(status.getOperation()));
        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId, member) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnForbidMemberSpeakStatusListener) {

                            OnForbidMemberSpeakStatusListener callback = (OnForbidMemberSpeakStatusListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            callback.onForbidMemberSpeakStatusComplete(error, (String) params[0],
                                    (String) params[1]);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnForbidMemberSpeakStatusListener) {

                            OnForbidMemberSpeakStatusListener callback = (OnForbidMemberSpeakStatusListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            ECHandlerHelper.postRunnOnUI(new ForbidMemberSpeakStatusCallback(
                                    callback, (String) params[0], (String) params[1], error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#queryGroupMembers(String,OnQueryGroupMembersListener)
     */
    @Override
    public void queryGroupMembers(final String groupId, final OnQueryGroupMembersListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Member/QueryMember");
        CCPParameters postParamers = getCCPParameters();

        postParamers.add("groupId", groupId);
        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnQueryGroupMembersListener) {

                            OnQueryGroupMembersListener callback = (OnQueryGroupMembersListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            // The group id is echoed and the member list is null.
                            callback.onQueryGroupMembersComplete(error, (String) params[0], null);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnQueryGroupMembersListener) {
                            OnQueryGroupMembersListener callback = (OnQueryGroupMembersListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            List<ECGroupMember> members = null;
                            // Members are parsed only on REQUEST_SUCCESS. Otherwise the listener
                            // receives a null list with the server error.
                            if (error.errorCode == CoopErrorCode.REQUEST_SUCCESS) {
                                members = mBaseParser.getQueryGroupMembers(gr.getContent());
                            }
                            ECHandlerHelper.postRunnOnUI(new QueryGroupMemberCallback(callback,
                                    (String) params[0], members, error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#queryMemberCard(String,String,OnQueryMemberCardListener)
     */
    @Override
    public void queryMemberCard(final String member, String belong,
            final OnQueryMemberCardListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Member/QueryCard");
        CCPParameters postParamers = getCCPParameters();

        postParamers.add("belong", belong);
        // The queried member goes under "other" and the owning group under "belong".
        postParamers.add("other", member);
        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, belong, member) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnQueryMemberCardListener) {

                            OnQueryMemberCardListener callback = (OnQueryMemberCardListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            callback.onQueryMemberCardComplete(error, (String) params[0],
                                    (String) params[1], null);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnQueryMemberCardListener) {

                            OnQueryMemberCardListener callback = (OnQueryMemberCardListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            ECGroupMember member = null;
                            if (error.errorCode == CoopErrorCode.REQUEST_SUCCESS) {
                                // The card is parsed only on success. Otherwise the listener gets
                                // a null member.
                                member = mBaseParser.getQueryMemberCard(gr.getContent());
                            }

                            ECHandlerHelper.postRunnOnUI(new QueryMemberCardCallback(callback,
                                    (String) params[0], (String) params[1], member, error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#inviteJoinGroup(String,String,String[],int,OnInviteJoinGroupListener)
     */
    @Override
    public void inviteJoinGroup(final String groupId, String declared, final String[] member,
            int confirm, final OnInviteJoinGroupListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/InviteJoinGroup");
        CCPParameters postParamers = getCCPParameters();
        postParamers.add("groupId", groupId);
        postParamers.add("declared", declared);
        // The confirm flag is sent as its decimal string, e.g. 1 becomes "1".
        postParamers.add("confirm", String.valueOf(confirm));

        // Same tagged-line encoding as deleteGroupMembers; an empty array gives an empty "members"
        // value.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < member.length; i++) {
            sb.append("\t<member>").append(member[i]).append("</member>\r\n");
        }
        postParamers.add("members", sb.toString());

        ECLog4Util.i(TAG, postParamers.toString());
        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId, member) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnInviteJoinGroupListener) {

                            OnInviteJoinGroupListener callback = (OnInviteJoinGroupListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            callback.onInviteJoinGroupComplete(error, (String) params[0],
                                    (String[]) params[1]);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnInviteJoinGroupListener) {
                            OnInviteJoinGroupListener callback = (OnInviteJoinGroupListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            ECHandlerHelper.postRunnOnUI(new InviteJoinGroupCallback(callback,
                                    (String) params[0], (String[]) params[1], error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#joinGroup(String,String,OnJoinGroupListener)
     */
    @Override
    public void joinGroup(final String groupId, String declared, final OnJoinGroupListener listener) {
        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Group/JoinGroup");
        CCPParameters postParamers = getCCPParameters();

        postParamers.add("groupId", groupId);
        // The declared text is sent as given, without any check.
        postParamers.add("declared", declared);

        ECLog4Util.i(TAG, postParamers.toString());

        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnJoinGroupListener) {

                            OnJoinGroupListener callback = (OnJoinGroupListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            callback.onJoinGroupComplete(error, (String) params[0]);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnJoinGroupListener) {
                            OnJoinGroupListener callback = (OnJoinGroupListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            ECHandlerHelper.postRunnOnUI(new JoinGroupCallback(callback,
                                    (String) params[0], error));
                        }
                    }
                });
    }

    /**
     * @see ECGroupManager#ackJoinGroupRequest(String,String,ECAckType,OnAckJoinGroupRequestListener)
     */
    @Override
    public void ackJoinGroupRequest(final String groupId, final String joinId,
            ECAckType isConfirm, final OnAckJoinGroupRequestListener listener) {

        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Member/AskJoin");
        CCPParameters postParamers = getCCPParameters();

        postParamers.add("groupId", groupId);
        // The id of the user who asked to join is sent under the "asker" key.
        postParamers.add("asker", joinId);
        // The accept or reject choice goes out as the decimal string of the ack type's confirm
        // value.
        postParamers.add("confirm", String.valueOf(isConfirm.getConfirm()));

        ECLog4Util.i(TAG, postParamers.toString());
        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId, joinId) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnAckJoinGroupRequestListener) {

                            OnAckJoinGroupRequestListener callback = (OnAckJoinGroupRequestListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            callback.onAckJoinGroupRequestComplete(error, (String) params[0],
                                    (String) params[1]);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnAckJoinGroupRequestListener) {

                            OnAckJoinGroupRequestListener callback = (OnAckJoinGroupRequestListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);

                            ECHandlerHelper.postRunnOnUI(new AckJoinGroupCallback(callback,
                                    (String) params[0], (String) params[1], error));
                        }
                    }

                });
    }

    /**
     * @see ECGroupManager#ackInviteJoinGroupRequest(String,ECAckType,OnAckInviteJoinGroupRequestListener)
     */
    @Override
    public void ackInviteJoinGroupRequest(final String groupId, ECAckType confirm,
            final OnAckInviteJoinGroupRequestListener listener) {

        StringBuilder requestUrl = Constants.buildSubAccountAuthUrl("Member/InviteGroup");
        CCPParameters postParamers = getCCPParameters();

        postParamers.add("groupId", groupId);
        // Only the group id and the confirm value are sent; no account is added beyond what
        // getCCPParameters sets.
        postParamers.add("confirm", String.valueOf(confirm.getConfirm()));

        ECLog4Util.i(TAG, postParamers.toString());
        AsyncECRequestRunner.requestAsyncByHttpPost(requestUrl.toString(), postParamers,
                new ECRequestCallback(listener, groupId) {
                    @Override
                    protected void postCallError() {
                        if (mCallError instanceof OnAckInviteJoinGroupRequestListener) {

                            OnAckInviteJoinGroupRequestListener callback = (OnAckInviteJoinGroupRequestListener) mCallError;
                            ECError error = new ECError();
                            error.errorCode = CoopErrorCode.ERROR_BRIDGE_IN;
                            error.errorMsg = "";

                            callback.onAckInviteJoinGroupRequestComplete(error, (String) params[0]);
                        }
                    }

                    @Override
                    protected void postCallComplete() {
                        if (mCallComplete instanceof OnAckInviteJoinGroupRequestListener) {

                            OnAckInviteJoinGroupRequestListener callback = (OnAckInviteJoinGroupRequestListener) mCallComplete;
                            ECError error = new ECError(gr.statusCode, gr.statusMsg);
                            // Completion is posted to the UI thread with the group id and the
                            // server status.
                            ECHandlerHelper.postRunnOnUI(new AckInviteJoinGroupCallback(callback,
                                    (String) params[0], error));
                        }
                    }
                });
    }

    /**
     * Each call builds a fresh parameter set with the current timestamp, so every request is
     * signed with its own time. "sig" is the MD5 of sub-account id, sub-account password and
     * timestamp joined with nothing between them. "Authorization" is the Base64 of sub-account id,
     * a colon, and the same timestamp.
     */
    CCPParameters getCCPParameters() {
    	String timestamp = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        // Throws IllegalArgumentException when no config exists, so every group operation fails
        // right here before sending.
        UserAgentConfig uac = getUserAgentConfig();
        CCPParameters postParamers = new CCPParameters();
        String tempMd5 = VoiceUtil.md5(uac.getSubaccountid() + uac.getSubpassword() + timestamp);
        // getBytes() uses the platform default charset before the Base64 step.
        String base64 = Base64.encode((uac.getSubaccountid() + ":" + timestamp).getBytes());
        // The tag key is set to "Request" before any field is added.
        postParamers.setParamerTagKey("Request");
        postParamers.add("sig", tempMd5);// MD5(子账号+子账号密码+时间戳)
        postParamers.add("Authorization", base64);
        return postParamers;
    }

    /**
     * Reads the config from Constants on every call rather than caching it, so a config set after
     * this instance was built is still seen.
     */
    UserAgentConfig getUserAgentConfig() {
        UserAgentConfig uac = Constants.getUserAgentConfig();
        if (uac == null) {
            // Thrown to the caller of whichever group or query method asked for the config.
            throw new IllegalArgumentException("You must call ECDevice.login() befare");
        }
        return uac;
    }

    /**
     * IM消息发送状态回执
     */
    public void onMessageSendReport(String msgId, String date, int state) {
        // Every incoming report is logged, whether or not it matches a pending message.
        ECLog4Util.d("ECSDK", "[DeviceImpl - onMessageSendReport] receive message report that msgId :"
                + msgId + " , status " + state + " , date " + date);
        // Removing the entry means each id is handled at most once; a second report for the same
        // id finds nothing and is ignored. The entry is removed even when mListener is null, so
        // that report is lost.
        final ECMessage message = preMessage.remove(msgId);
        if (message != null && mListener != null) {
            // This starting value is always overwritten, because every branch of the switch,
            // including default, assigns s.
            MessageStatus s = MessageStatus.FAILED;
            // 100 maps to SUCCESS, 200 to RECEIVE, and 202, 404, 408 and 477 to SUCCESS; any other
            // code maps to FAILED. For example, a report with state 404 marks the message SUCCESS,
            // while 500 marks it FAILED.
            switch (state) {

            case 100:
            	s = MessageStatus.SUCCESS;
            	break;
            case 200:
            	s = MessageStatus.RECEIVE;
            	break;
            case 202:
            case 404:
            case 408:
            case 477:
            	s = MessageStatus.SUCCESS;
                break;
            default:
                s = MessageStatus.FAILED;
                break;
            }
            // The status is set on the message before the callback is posted, so the listener sees
            // the final value.
            message.setMsgStatus(s);
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    // The code passed is always REQUEST_SUCCESS; the actual outcome is carried
                    // only by the message status. mListener is read when the Runnable runs, so a
                    // newer listener set by sendMessage before then is the one called.
                    mListener.onSendMessageComplete(CoopErrorCode.REQUEST_SUCCESS, message);
                }
            });

        }
    }

	/**
	 * Posts any Runnable to the UI thread through ECHandlerHelper, the same way the group
	 * callbacks are delivered.
	 */
	void postCallback(Runnable r) {
        ECHandlerHelper.postRunnOnUI(r);
    }
}
