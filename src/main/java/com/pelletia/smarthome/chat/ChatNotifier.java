/*
 * Plays voice messages one at a time. The static current points at the instance that is playing,
 * and play stops it before starting a new clip. stop releases this MediaPlayer, clears isPlaying
 * and clears current if it still points here.
 */
package com.pelletia.smarthome.chat;

import android.media.MediaPlayer;

/**
 * 播放语音消息：同一时间只放一条，点另一条或离开聊天页时停止正在放的
 */
public class ChatNotifier {

	public static boolean isPlaying;
	public static ChatNotifier current;
	private MediaPlayer player;

	public void play(String path) {
		if (current != null) {
			current.stop();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (Exception e) {
			player.release();
			player = null;
			return;
		}
		// Playing to the end runs stop, which releases the player and clears the shared state.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		current = this;
		isPlaying = true;
		player.start();
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		isPlaying = false;
		if (current == this) {
			current = null;
		}
	}
}
