// Stand-in for the VoIP SDK's native IM engine (messages and voice recording); the stand-in engine serves calls only, so each request is refused.
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.voice.record.LoopController;
import com.yuntongxun.ecsdk.exception.ECRecordException;

/**
 * Sends answer error 170000; a recording does not start.
 */
public class ChatHandler {

    static final int NOT_SERVED = 170000;

    public static String sendMessage(ECMessage message) {
        return AnonymityResult.error(NOT_SERVED);
    }

    public static String handleMessageId(String msgId) {
        return AnonymityResult.error(NOT_SERVED);
    }

    public static String handleMessage(boolean flag, ECMessage message) {
        return AnonymityResult.error(NOT_SERVED);
    }

    public void setLoopController(LoopController controller) {
    }

    public boolean startRecording(int serialNumber, String fileName) throws ECRecordException {
        throw new ECRecordException("voice recording is not served by the stand-in engine");
    }

    public boolean stopRecording() {
        return false;
    }

    public void release() {
    }
}
