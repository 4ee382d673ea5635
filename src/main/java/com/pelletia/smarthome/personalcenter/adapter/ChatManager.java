package com.pelletia.smarthome.personalcenter.adapter;

import android.media.MediaPlayer;

/**
 * 语音消息播放：正在播放的播放器
 */
public class ChatManager {

	public static boolean isPlaying;
	public static MediaPlayer player;
}
