/*
 * Completion listener that VoiceMessagePlayer.playVoice attaches to its MediaPlayer. When playback
 * ends, it releases the player, clears the reference and calls stopPlayVoice to reset the icon and
 * the shared playing state.
 */
package com.syvovio.health.chat;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @summary 播放完成监听
 **/
public final class PlaybackCompletionListener implements OnCompletionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VoiceMessagePlayer player;

    PlaybackCompletionListener(VoiceMessagePlayer voicePlayer) {
        player = voicePlayer;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (!PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 902, new Class[]{MediaPlayer.class}, Void.TYPE)) {
            player.mediaPlayer.release();
            // mediaPlayer is set to null before stopPlayVoice runs, so that method's null check
            // skips stopping and releasing the player already released here.
            player.mediaPlayer = null;
            player.stopPlayVoice(); // stop animation
            return;
        } else {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 902, new Class[]{MediaPlayer.class}, Void.TYPE);
        }
    }
}
