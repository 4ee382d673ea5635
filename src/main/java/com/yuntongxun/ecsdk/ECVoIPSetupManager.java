/*
 * Declares the call setup API: camera choice and video views, loudspeaker and mute, call tones,
 * codecs, audio processing, SRTP, video bit rate and the caller info sent with calls. The enums
 * name the options these setters take. AudioMode groups the AGC, EC and NS modes by ordinal range,
 * each range matching one AudioType.
 */
package com.yuntongxun.ecsdk;

import android.graphics.Rect;
import android.view.SurfaceView;

/**
 * VoIP设置接口：摄像头、视频窗口、音频及提示音设置。
 */
public interface ECVoIPSetupManager {

    /**
     * Selects the audio processing that setAudioConfigEnabled, getAudioConfig and
     * getAudioConfigMode address.
     */
    enum AudioType {
        AUDIO_AGC, AUDIO_EC, AUDIO_NS
    }

    /**
     * AudioConfig maps ordinals 5..9 to EC modes and 10..16 to NS modes, so the order stays fixed.
     */
    enum AudioMode {
        /**
         * Ordinals 0..4 are the AGC modes; new modes must go after NS_VeryHighSuppression to keep
         * the mapped ranges intact.
         */
        AGC_Unchanged, AGC_Default, AGC_AdaptiveAnalog, AGC_AdaptiveDigital, AGC_FixedDigital,
        EC_Unchanged, EC_Default, EC_Conference, EC_Aec, EC_Aecm,
        NS_Unchanged, NS_Default, NS_Conference, NS_LowSuppression, NS_ModerateSuppression,
        NS_HighSuppression, NS_VeryHighSuppression
    }

    enum Codec {
        Codec_iLBC, Codec_G729, Codec_PCMU, Codec_PCMA, Codec_H264, Codec_SILK8K, Codec_AMR, Codec_VP8,
        Codec_SILK16K, Codec_OPUS48
    }

    /**
     * The ordinal is what the native engine receives.
     */
    enum Rotate {
        /**
         * ROTATE_AUTO is ordinal 0, so the fixed angles 0, 90, 180 and 270 are ordinals 1..4.
         */
        ROTATE_AUTO, ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270
    }

    enum SrtpMode {
        AES_128_SHA1_80, AES_128_SHA1_32
    }

    CameraInfo[] getCameraInfos();

    void selectCamera(int cameraIndex, int capabilityIndex, int fps, Rotate rotate, boolean force);

    void setVideoView(SurfaceView remote, SurfaceView local);

    int enableLoudSpeaker(boolean enable);

    boolean getLoudSpeakerStatus();

    int setMute(boolean mute);

    boolean getMuteStatus();

    void setIncomingSoundEnabled(boolean enable);

    boolean isIncomingSoundEnabled();

    void setOutgoingSoundEnabled(boolean enable);

    boolean isOutgoingSoundEnabled();

    void setDisconnectSoundEnabled(boolean enable);

    boolean isDisconnectSoundEnabled();

    void setCodecEnabled(Codec codec, boolean enabled);

    boolean getCodecEnabled(Codec codec);

    /**
     * The mode should come from the ordinal range of the given audioType; an int status is
     * returned.
     */
    int setAudioConfigEnabled(AudioType audioType, boolean enabled, AudioMode audioMode);

    boolean getAudioConfig(AudioType audioType);

    AudioMode getAudioConfigMode(AudioType audioType);

    int setSrtpEnabled(boolean srtp, SrtpMode srtpMode, int cryptType, String key);

    void setVideoBitRates(int bitRate);

    void setVoIPCallUserInfo(VoIPCallUserInfo callUserInfo);

    void changeDestRect(String callId, Rect rect);
}
