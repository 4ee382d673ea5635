/*
 * Filters raw sync pushes and forwards the surviving ones to a CoreMessageDispatcher, which the
 * constructor creates. onReceive drops a push whose id equals the previous one. A push whose id is
 * at or below the local message version is then dropped in any of three cases: it lags that
 * version by 50 or more, it is type 28, or the dispatcher's checkRepeat rejects it. A type 28 push
 * that survives only reports its version. Any other surviving push is parsed and dispatched. The
 * remaining calls forward to the dispatcher until destroy clears it.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import android.content.Context;

import com.yuntongxun.ecsdk.core.MessageCodec;
import com.yuntongxun.ecsdk.core.MsgInfo;
import com.yuntongxun.ecsdk.core.VersionManager;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

/**
 * SDK同步PUSH模块的消息接收实现，
 * 将收到的消息交给消息投递器处理
 */
public class MessageReceiver  implements SyncReceiver {
    private static final String TAG = SdkLogger.getTag(MessageReceiver.class);
    /**
     * Holds -1 until the first push arrives. Only the immediately preceding id is kept, so the
     * sequence 5, 6, 5 lets the second 5 pass this check.
     */
    private int lastVersion = -1;
    protected MessageDispatcher dispatcher;

    /**
     * @param ctx 调用次初始化上下文
     */
    public MessageReceiver( Context ctx) {
        dispatcher = new CoreMessageDispatcher( ctx);
    }
    @Override
    public final void flushPending() {
        if (dispatcher != null) {
            dispatcher.flush();
        }
    }
    @Override
    public final void setServerMsgVersion(int min, int max) {
        if (dispatcher != null) {
            dispatcher.setServerMsgVersion(min, max);
        } else {
            SdkLogger.error(TAG, "[setServerMsgVersion] error mCoreMsgDispatcher = null");
        }
    }

    @Override
    public final void onSyncMessageResult(int cmd, String objectDesc) {
        if (dispatcher != null) {
            dispatcher.syncMessageResult(cmd, objectDesc);
        } else {
            SdkLogger.error(TAG, "[onSyncMessageResult] error :"+cmd+" ,result:"+objectDesc);
        }
    }

    @Override
    public final void onReceive(int type, String objValue, int msgId) {
        // 如果不同就更新该消息
        boolean isRepeat = lastVersion != -1 ? msgId == lastVersion : false;
        // Example: ids 7 then 7 return on the second call without changing lastVersion.
        if (!isRepeat) {
            lastVersion = msgId;
        } else {
            SdkLogger.debug(TAG, "[onReceive] receive repeat version :"+msgId);
            return;
        }

        boolean ignore = false;
        // 判定本地不同版本的消息ID，判定重复消息
        if (msgId <= VersionManager.getInstance().getMessageVersion()) {
            // Example: with a local version of 200, id 140 gives a gap of 60 and is discarded,
            // while id 180 gives a gap of 20 and goes on to the type and repeat checks.
            final int gap = VersionManager.getInstance().getMessageVersion() - msgId;
            if (gap >= 50) {
                SdkLogger.debug(TAG, "[onReceive] receive invalid version :"+msgId);
                // After the discard the message is ignored and not dispatched below.
                dispatcher.discardInvalidVersion(msgId);
                ignore = true;
            } else if (type == 28) {
                // A type 28 push at or below the local version only carries a version already
                // reached, so nothing is forwarded.
                ignore = true;
            } else {
                // If parsing fails, ignore stays false, so the parse below runs again and logs the
                // error.
                final MsgInfo parsed = MessageCodec.parse(objValue);
                if (parsed != null && !dispatcher.checkRepeat(parsed.version, parsed.crc)) {
                    ignore = true;
                    SdkLogger.debug(TAG, "[onReceive] receive repeat version :"+msgId);
                }
            }
        }
        if (ignore) {
            SdkLogger.verbose(TAG, "ignore version %d ", msgId);
            return;
        }
        // 处理消息
        if (type == 28) {
            SdkLogger.debug(TAG, "[onReceiveMessageVersion] version:"+msgId);
            // 只收集消息版本
            dispatcher.receiveMessageVersion(msgId);
        } else {
            final MsgInfo msgInfo = MessageCodec.parse(objValue);
            if (msgInfo == null) {
                // 传入的push消息数据被解析为空
                SdkLogger.error(TAG, "[onReceiveMessage] parser pushMsg error , then ignore.");
                return;
            }
            // 开始处理收到的消息
            dispatcher.dispatchMessage(msgInfo);
        }
    }

    @Override
    public final int reportMessageVersion() {
        // A negative local version is reported as 0.
        int msgVersion = VersionManager.getInstance().getMessageVersion();
        msgVersion = msgVersion < 0 ? 0 :  msgVersion;
        SdkLogger.debug(TAG, "report message version %d", msgVersion);
        return msgVersion;
    }

    @Override
    public final void destroy() {
        SdkLogger.debug(TAG, "destroy");
        if (dispatcher != null) {
            dispatcher.destroy();
            // After this, flushPending, setServerMsgVersion and onSyncMessageResult do nothing or
            // only log.
            dispatcher = null;
        }
    }
}
