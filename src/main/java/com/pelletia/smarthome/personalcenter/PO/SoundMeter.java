package com.pelletia.smarthome.personalcenter.PO;

/**
 * 语音录音
 */
public class SoundMeter {
}
