// Stand-in for the VoIP SDK's native engine (call part): places, answers, rejects and releases calls through the stand-in server; no media is carried.
package com.yuntongxun.ecsdk.core.jni;

import android.hardware.Camera;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.core.AnonymityResult;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Call events from the server reach the object given to setVoIPCallBackParams, on the main thread. Audio and video
 * settings are kept as the engine's state. The cameras are the device's (android.hardware.Camera), each with its
 * preview sizes. Media-type switches, DTMF and call-back calls are not served (-1, or error 170000).
 */
public class IVoIPNative {

    private static Object callTarget;
    private static Method callMethod;
    /** User data by type: what this side sends with its calls, and the remote party's of the last incoming call. */
    private static final String[] ownUserData = new String[4];
    private static final String[] remoteUserData = new String[4];
    private static boolean loudSpeaker;
    private static boolean mute;
    private static boolean dtx;
    private static int videoBitRate;
    private static String videoViewUser;
    private static String ringBackCallId;
    private static final boolean[] audioEnabled = new boolean[3];
    private static final int[] audioMode = new int[3];
    private static final boolean[] codecDisabled = new boolean[32];
    private static final int[] selectedCamera = new int[5];
    private static boolean srtp;
    private static long answeredAt;

    public static void setVoIPCallBackParams(Object target, String method, String signature) {
        try {
            callMethod = target.getClass().getMethod(method, int.class, String.class, String.class, int.class);
            callTarget = target;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * One event from the poller: the remote user data of an incoming call is kept for getUserData, then the event
     * goes to the call controller.
     */
    static void dispatch(JSONObject e) {
        int event = e.optInt("event");
        if (event == 2 || event == 9) {
            remoteUserData[2] = e.isNull("userData") ? "" : e.optString("userData");
        }
        if (event == 4) {
            answeredAt = System.currentTimeMillis();
        }
        if (callTarget != null) {
            NativeInterface.invoke(callMethod, callTarget, event, e.isNull("id") ? null : e.optString("id"),
                    e.isNull("extra") ? null : e.optString("extra"), e.optInt("exData"));
        }
    }

    /**
     * Returns the call id, or "" when the server cannot place the call.
     */
    public static String makeCall(int callType, String callee) {
        try {
            JSONObject reply = NativeInterface.post("call", "account", NativeInterface.account(), "to", callee,
                    "type", String.valueOf(callType), "userData", ownUserData[2]);
            JSONObject data = reply.optJSONObject("data");
            return data == null ? "" : data.optString("callId");
        } catch (IOException e) {
            return "";
        }
    }

    public static int acceptCall(String callId, int callType) {
        return request("answer", "callId", callId);
    }

    public static int rejectCall(String callId, int reason) {
        return request("reject", "callId", callId, "reason", String.valueOf(reason));
    }

    public static int releaseCall(String callId, int reason) {
        return request("release", "callId", callId);
    }

    private static int request(String op, String... form) {
        String[] all = new String[form.length + 2];
        all[0] = "account";
        all[1] = NativeInterface.account();
        System.arraycopy(form, 0, all, 2, form.length);
        try {
            return NativeInterface.post(op, all).optInt("code", -1);
        } catch (IOException e) {
            return -1;
        }
    }

    public static int setUserData(int type, String data) {
        ownUserData[type] = data;
        return 0;
    }

    /**
     * Type 2 during an incoming call: the caller's "tel=...;nickname=...;".
     */
    public static String getUserData(int type) {
        return remoteUserData[type];
    }

    public static CameraInfo[] getCameraInfo() {
        int count = Camera.getNumberOfCameras();
        CameraInfo[] infos = new CameraInfo[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            List<CameraCapability> caps = new ArrayList<CameraCapability>();
            Camera camera = null;
            try {
                camera = Camera.open(i);
                Camera.Parameters params = camera.getParameters();
                int[] fps = new int[2];
                params.getPreviewFpsRange(fps);
                for (Camera.Size size : params.getSupportedPreviewSizes()) {
                    caps.add(new CameraCapability(size.width, size.height, fps[1] / 1000));
                }
            } catch (RuntimeException e) {
                // camera in use: listed without capabilities
            } finally {
                if (camera != null) {
                    camera.release();
                }
            }
            infos[i] = new CameraInfo(i, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back",
                    caps.toArray(new CameraCapability[0]));
        }
        return infos;
    }

    public static void selectCamera(int cameraIndex, int capabilityIndex, int fps, int rotate, boolean force) {
        selectedCamera[0] = cameraIndex;
        selectedCamera[1] = capabilityIndex;
        selectedCamera[2] = fps;
        selectedCamera[3] = rotate;
        selectedCamera[4] = force ? 1 : 0;
    }

    public static void setVideoView(String viewUser) {
        videoViewUser = viewUser;
    }

    public static void setVideoBitRates(int bitRates) {
        videoBitRate = bitRates;
    }

    public static void enableRingBackTone(String callId) {
        ringBackCallId = callId;
    }

    public static int enableLoudsSpeaker(boolean enable) {
        loudSpeaker = enable;
        return 0;
    }

    public static boolean getLoudsSpeakerStatus() {
        return loudSpeaker;
    }

    public static int setMute(boolean on) {
        mute = on;
        return 0;
    }

    public static boolean getMuteStatus() {
        return mute;
    }

    public static void setDtxEnabled(boolean enabled) {
        dtx = enabled;
    }

    public static int setAudioConfigEnabled(int type, boolean enabled, int mode) {
        audioEnabled[type] = enabled;
        audioMode[type] = mode;
        return 0;
    }

    public static boolean getAudioConfig(int type) {
        return audioEnabled[type];
    }

    public static int getAudioConfigMode(int type) {
        return audioMode[type];
    }

    public static int setCodecEnabled(int codec, boolean enabled) {
        codecDisabled[codec] = !enabled;
        return 0;
    }

    public static boolean getCodecEnabled(int codec) {
        return !codecDisabled[codec];
    }

    public static int setSrtpEnabled(boolean enabled, int mode, int cryptType, String key) {
        srtp = enabled;
        return 0;
    }

    /**
     * No media flows, so there are no media statistics.
     */
    public static String getCallStatistics(String callId, boolean isVideo) {
        return null;
    }

    /**
     * The time since the last answer; no bytes are carried.
     */
    public static String getNetworkStatistic(String callId) {
        long duration = answeredAt == 0 ? 0 : (System.currentTimeMillis() - answeredAt) / 1000;
        return "{\"duration\":" + duration + ",\"mobileTx\":0,\"mobileRx\":0,\"wifiTx\":0,\"wifiRx\":0}";
    }

    public static int requestSwitchCallMediaType(String callId, int video) {
        return -1;
    }

    public static int responseSwitchCallMediaType(String callId, int action) {
        return -1;
    }

    public static int sendDTMF(String callId, char dtmf) {
        return -1;
    }

    public static String makeCallBack(String caller, String called, String callerDisplay, String calledDisplay,
                                      String userData, int flag) {
        return AnonymityResult.error(NativeInterface.NOT_SERVED);
    }
}
