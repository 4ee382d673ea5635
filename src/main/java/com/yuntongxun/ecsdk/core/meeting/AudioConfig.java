/*
 * Maps SDK audio effect settings to the native VoIP layer and back. setAudioConfig turns an
 * AudioMode ordinal into an index counted from the first mode of its AudioType: ordinal 5 for echo
 * cancellation and ordinal 10 for noise suppression. getAudioMode adds the same offset to the
 * native value. applyDefault enables echo cancellation in EC_Aecm mode.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public class AudioConfig {

    private static final String tag = SdkLogger.getTag(AudioConfig.class);

    public static boolean isSupported() {
        // Always reports false, whatever the device.
        return false;
    }

    public static int setAudioConfig(ECVoIPSetupManager.AudioType type, boolean enable, ECVoIPSetupManager.AudioMode mode) {
        int ret = -1;
        // A null type or mode is rejected with -1 before any native call is made.
        if (type == null || mode == null) {
            SdkLogger.error(tag, "set audio config error AudioType %s , mode %s ", type, mode);
            return ret;
        }

        // native side expects the mode index relative to the first mode of its type
        int modeValue = mode.ordinal();
        if (type == ECVoIPSetupManager.AudioType.AUDIO_EC) {
            // For example, ordinal 7 becomes native index 2, and any mode below ordinal 5 is
            // replaced by EC_Aecm's offset.
            modeValue = modeValue >= 5 ? modeValue - 5 : ECVoIPSetupManager.AudioMode.EC_Aecm.ordinal() - 5;
        } else if (type == ECVoIPSetupManager.AudioType.AUDIO_NS) {
            modeValue = modeValue >= 10 ?
                    modeValue - 10 :
                    ECVoIPSetupManager.AudioMode.NS_VeryHighSuppression.ordinal() - 10;
        }

        // For types other than these two, the mode ordinal is passed through unchanged.
        ret = IVoIPNative.setAudioConfigEnabled(type.ordinal(), enable, modeValue);
        SdkLogger.debug(tag, "set audio config type %s , enable %b , mode %s , ret %d ",
                type, enable, mode, ret);

        return ret;
    }

    public static void applyDefault() {
        setAudioConfig(ECVoIPSetupManager.AudioType.AUDIO_EC, true, ECVoIPSetupManager.AudioMode.EC_Aecm);
    }

    public static ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType type) {
        int modeValue = IVoIPNative.getAudioConfigMode(type.ordinal());
        ECVoIPSetupManager.AudioMode mode = null;
        if (type != null) {
            ECVoIPSetupManager.AudioMode[] modeValuesField = ECVoIPSetupManager.AudioMode.values();
            if (type == ECVoIPSetupManager.AudioType.AUDIO_EC) {
                modeValue += 5;
            } else if (type == ECVoIPSetupManager.AudioType.AUDIO_NS) {
                modeValue += 10;
            }

            // Clamping keeps the index inside the enum; for example, native 2 for noise
            // suppression becomes 12, and it is capped at the last mode if the enum is shorter.
            if (modeValue < 0) {
                modeValue = 0;
            }

            if (modeValue >= modeValuesField.length) {
                modeValue = modeValuesField.length - 1;
            }

            mode = modeValuesField[modeValue];
            SdkLogger.debug(tag, "form audio mode value %s ", mode);
        }

        SdkLogger.debug(tag, "get audio config %s , mode %s ", type, mode);
        return mode;
    }
}
