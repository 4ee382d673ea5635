/*
 * Wraps native VoIP call controls. Most static methods replace a null call id with an empty
 * string, call IVoIPNative, log the native return code and return it. The statistics queries parse
 * native JSON into beans and return null when the JSON is empty or malformed. Audio settings go to
 * AudioConfig instead. Each instance also holds three boolean flags, but no static method reads
 * them.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:负责VoIP呼叫操作封装
 */
public class VoipCallHelper {
    private static final String tag = SdkLogger.getTag(VoipCallHelper.class);

    /**
     * These flags are all true until set, and they are read and written only through the accessors
     * below. No native call in this class consults them.
     */
    private boolean sendEnabled = true;
    private boolean receiveEnabled = true;
    private boolean echoEnabled = true;

    /**
     * 设置音频参数
     *
     * @param audioType  音频设备类型
     * @param voipEnable 是否开启
     * @param audioMode  音频模式
     */
    public static int setAudioParams(ECVoIPSetupManager.AudioType audioType,
                                     boolean voipEnable,
                                     ECVoIPSetupManager.AudioMode audioMode) {
        // This delegates entirely to AudioConfig and returns its status code unchanged.
        return AudioConfig.setAudioConfig(audioType, voipEnable, audioMode);
    }


    /**
     * 设置编码属性
     *
     * @param codec           编码格式
     * @param enableSupported 是否允许支持
     * @return codec 为空时返回 -1
     */
    public static int setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enableSupported) {
        // Returning -1 here prevents a NullPointerException from codec.ordinal(). Nothing is
        // logged to the native layer.
        if (codec == null) {
            SdkLogger.error(tag, "set codec error Codec null");
            return -1;
        }
        // The native side identifies a codec by its ordinal. Reordering the Codec constants
        // therefore changes which codec gets toggled.
        int ret = IVoIPNative.setCodecEnabled(codec.ordinal(), enableSupported);
        SdkLogger.debug(tag, "set codec %s , enabled %b ret %d", codec,
                enableSupported, ret);
        return ret;
    }

    /**
     * 发送dtmf
     *
     * @param dtmf 发送dtmf
     */
    public static int sendDtmf(String callId, char dtmf) {
        // Converting null to "" means native code always receives a non-null string.
        callId = StringUtils.nullAsEmpty(callId);
        int ret = IVoIPNative.sendDTMF(callId, dtmf);
        SdkLogger.debug(tag, "send dtmf callId %s  dtmf %s , ret %d ", callId, dtmf,
                ret);
        return ret;
    }

    /**
     * 设置静音
     *
     * @param mute 是否静音
     */
    public static int setMute(boolean mute) {
        int ret = IVoIPNative.setMute(mute);
        SdkLogger.debug(tag, "set call mute %B  , ret %d ", mute, ret);
        return ret;
    }

    /**
     * 获取媒体统计figures
     *
     * @param callId       会话Id
     * @param isAudioCodec 是否是获取音频统计
     */
    public static CallStatisticsInfo getCallStatistics(String callId, boolean isAudioCodec) {
        callId = StringUtils.nullAsEmpty(callId);
        // The native layer returns statistics as a JSON text.
        String json = IVoIPNative.getCallStatistics(callId, isAudioCodec);
        // With a null or empty result, parsing is skipped; the method logs an error and returns
        // null.
        if (!StringUtils.isNullOrEmpty(json)) {
            try {
                CallStatisticsInfo detailBean = new CallStatisticsInfo();
                // Every key is optional, and a missing key leaves that bean field unset. If any
                // present value is not numeric, for example {"rttMs":"abc"}, getInt throws. The
                // whole bean is then discarded and null is returned.
                JSONObject jObject = new JSONObject(json);
                if (jObject.has("fractionLost")) {
                    detailBean.setFractionLost(jObject.getInt("fractionLost"));
                }
                if (jObject.has("cumulativeLost")) {
                    detailBean.setCumulativeLost(jObject
                            .getInt("cumulativeLost"));
                }

                if (jObject.has("extendedMax")) {
                    detailBean.setExtendedMax(jObject.getInt("extendedMax"));
                }

                if (jObject.has("jitterSamples")) {
                    detailBean.setJitterSamples(jObject.getInt("jitterSamples"));
                }

                if (jObject.has("rttMs")) {
                    detailBean.setRttMs(jObject.getInt("rttMs"));
                }

                if (jObject.has("bytesSent")) {
                    detailBean.setBytesSent(jObject.getInt("bytesSent"));
                }

                if (jObject.has("packetsSent")) {
                    detailBean.setPacketsSent(jObject.getInt("packetsSent"));
                }

                if (jObject.has("bytesReceived")) {
                    detailBean.setBytesReceived(jObject.getInt("bytesReceived"));
                }

                if (jObject.has("packetsReceived")) {
                    detailBean.setPacketsReceived(jObject
                            .getInt("packetsReceived"));
                }
                return detailBean;
            } catch (JSONException e) {
                // After the exception is logged, control falls through to the shared error log and
                // null return. Callers therefore see the same null for empty and for malformed
                // data.
                SdkLogger.errorWithThrowable(tag, e, "get JSONException");
            }
        }

        SdkLogger.error(tag, "get call statistic error %s ", json);
        return null;
    }

    /**
     * 获取音频模式
     *
     * @param mediaType 音频设备类型
     * @return 获取指定设备的音频模式
     */
    public static ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType mediaType) {

        // AudioConfig.getAudioMode supplies the result as is.
        return AudioConfig.getAudioMode(mediaType);
    }

    /**
     * 获取网络统计
     *
     * @param sessionId 会话Id
     * @return 网络统计
     */
    public static NetworkStatistic getNetworkStatistic(String sessionId) {
        sessionId = StringUtils.nullAsEmpty(sessionId);
        String json = IVoIPNative.getNetworkStatistic(sessionId);
        if (!StringUtils.isNullOrEmpty(json)) {
            try {
                NetworkStatistic detailBean = new NetworkStatistic();
                JSONObject jObject = new JSONObject(json);
                // The JSON keys mobileTx, mobileRx, wifiTx and wifiRx map to the setters whose
                // names end in Bytes. These fields are also read with getInt.
                if (jObject.has("duration")) {
                    detailBean.setDuration(jObject.getInt("duration"));
                }
                if (jObject.has("mobileTx")) {
                    detailBean.setMobileTxBytes(jObject.getInt("mobileTx"));
                }
                if (jObject.has("mobileRx")) {
                    detailBean.setMobileRxBytes(jObject.getInt("mobileRx"));
                }
                if (jObject.has("wifiTx")) {
                    detailBean.setWifiTxBytes(jObject.getInt("wifiTx"));
                }
                if (jObject.has("wifiRx")) {
                    detailBean.setWifiRxBytes(jObject.getInt("wifiRx"));
                }
                return detailBean;
            } catch (JSONException e) {
                SdkLogger.errorWithThrowable(tag, e, "get JSONException");
            }
        }
        SdkLogger.error(tag, "get network statistic error %s ", json);
        return null;
    }

    /**
     * @brief 设置视频通话的码率
     */
    public static void setVideoBitRates(int bitRates) {
        // The native call returns nothing here, so only the requested rate is logged.
        IVoIPNative.setVideoBitRates(bitRates);
        SdkLogger.debug(tag, "set video bit rates %d", bitRates);
    }

    /**
     * @param callId   通话唯一标识
     * @param callType 申请切换的通话类型
     * @brief 通话过程中一方申请切换通话类型
     */
    public static void requestSwitchCallMediaType(String callId, ECVoIPCallManager.CallType callType) {
        // VIDEO maps to 1, and every other value maps to 0, including null. For example, null
        // gives type 0. The == comparison is null-safe.
        final int type = callType == ECVoIPCallManager.CallType.VIDEO ?
                1 : 0;

        // The native return code is logged but not returned, so callers cannot detect failure.
        int ret = IVoIPNative.requestSwitchCallMediaType(StringUtils.nullAsEmpty(callId), type);

        SdkLogger.debug(tag, "switch call media type request callid %s " +
                "callType %s ret %d", callId, callType, ret);
    }

    /**
     * @param callId 通话唯一标识
     * @param action 对申请切换通话类型的处理
     * @brief 通话过程中一方响应另一方切换通话类型的请求
     */
    public static void responseSwitchCallMediaType(String callId, ECVoIPCallManager.SwitchMediaTypeAction action) {
        // A null action throws a NullPointerException here, before any native call. The ordinal
        // order of SwitchMediaTypeAction must match what the native layer expects.
        final int ordinal = action.ordinal();
        int ret = IVoIPNative.responseSwitchCallMediaType(StringUtils.nullAsEmpty(callId), ordinal);
        SdkLogger.debug(tag, "response switch call media" +
                " type callid %s action %s ret %d", callId, action, ret);

    }

    /**
     * 扬声器是否打开
     *
     * @return true 打开 false: 关闭
     */
    public static boolean isLoudspeakerOn() {
        // This reports the speaker state as the native layer sees it, not a value cached in Java.
        boolean isOn = IVoIPNative.getLoudsSpeakerStatus();
        SdkLogger.debug(tag, "get call speaker on %B", isOn);
        return isOn;
    }

    /**
     * @brief 查询本地设备是否支持编码
     */
    public static boolean isCodecEnabled(ECVoIPSetupManager.Codec codec) {
        // A null codec yields false without a native call or a log line. That result looks the
        // same as an unsupported codec.
        boolean support = false;
        if (codec != null) {
            support = IVoIPNative.getCodecEnabled(codec.ordinal());
            SdkLogger.debug(tag, "is codec support %b", support);
        }
        return support;
    }

    /**
     * 是否开启扬声器
     */
    public static int enableLoudspeaker(boolean on) {

        // The native result code is returned unchanged for the caller to check.
        int ret = IVoIPNative.enableLoudsSpeaker(on);
        SdkLogger.debug(tag, "set call speaker on %B  , ret %d ", on,
                ret);

        return ret;
    }

    /**
     * 此时麦克风开关状态
     */
    public static boolean isMuted() {
        // The mute state is read from native code each time, so it reflects changes made by
        // setMute.
        boolean mute = IVoIPNative.getMuteStatus();
        SdkLogger.debug(tag, "get call mute %B", mute);
        return mute;
    }

    public static int getDefaultCode() {

        // This always returns 0, whatever the call state.
        return 0;
    }

    public static boolean isCallAudioReady() {
        // Readiness depends only on AudioConfig.isSupported.
        return AudioConfig.isSupported();
    }

    public final void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
    }

    public final void setReceiveEnabled(boolean enabled) {
        this.receiveEnabled = enabled;
    }

    public final boolean isSendEnabled() {
        return sendEnabled;
    }

    public final void setEchoEnabled(boolean enabled) {
        this.echoEnabled = enabled;
    }

    public final boolean isReceiveEnabled() {
        return receiveEnabled;
    }

    public final boolean isEchoEnabled() {
        return echoEnabled;
    }
}
